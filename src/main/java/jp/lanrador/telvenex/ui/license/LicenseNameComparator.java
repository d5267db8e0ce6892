/*
 * Orders License objects by file name using compareValues, which puts nulls first and otherwise
 * uses String natural order; for example, "Apache" sorts before "apache" because uppercase code
 * points are lower.
 */
package jp.lanrador.telvenex.ui.license;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

import oss.license.License;

public final class LicenseNameComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        License firstLicense = (License)first;
        License secondLicense = (License)second;
        return ComparisonsKt.compareValues(firstLicense.getFileName(), secondLicense.getFileName());
    }
}
