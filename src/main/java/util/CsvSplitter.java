package util;

import java.util.ArrayList;
import java.util.List;

public final class CsvSplitter {
	private CsvSplitter() {
	}

	/**
	 * Splits one CSV line on commas. A field in double quotes may hold commas, and "" inside it
	 * stands for one quote. Empty fields are kept, so "a,,b" gives three fields.
	 */
	public static String[] split(String line) {
		List<String> fields = new ArrayList<>();
		StringBuilder field = new StringBuilder();
		boolean quoted = false;
		for (int i = 0; i < line.length(); i++) {
			char c = line.charAt(i);
			if (c == '"' && quoted && i + 1 < line.length() && line.charAt(i + 1) == '"') {
				field.append(c);
				i++;
			} else if (c == '"') {
				quoted = !quoted;
			} else if (c == ',' && !quoted) {
				fields.add(field.toString());
				field.setLength(0);
			} else {
				field.append(c);
			}
		}
		fields.add(field.toString());
		return fields.toArray(new String[0]);
	}
}
