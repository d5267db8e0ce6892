package qrcode;

import java.util.List;
import java.util.Map;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DecoderResult;
import com.google.zxing.common.DetectorResult;

import com.google.zxing.qrcode.decoder.Decoder;
import com.google.zxing.qrcode.decoder.QRCodeDecoderMetaData;

import com.google.zxing.qrcode.detector.Detector;

/**
 * This implementation can detect and decode QR Codes in an image.
 *
 * @see Decoder
 * @see Detector
 */
public class QRCodeReader
{
	private static final ResultPoint[] NO_POINTS = new ResultPoint[0];

	private final Decoder decoder = new Decoder();

	private static BitMatrix extractPureBarcode(BitMatrix image) throws NotFoundException
	{
		int[] leftTopBlack = image.getTopLeftOnBit();
		int[] rightBottomBlack = image.getBottomRightOnBit();
		if(leftTopBlack == null || rightBottomBlack == null)
		{
			throw NotFoundException.getNotFoundInstance();
		}

		// Module size comes from the finder pattern at the top-left corner, so that pattern must
		// be intact there.
		float moduleSize = c(leftTopBlack, image);

		int top = leftTopBlack[1];
		int bottom = rightBottomBlack[1];
		int left = leftTopBlack[0];
		int right = rightBottomBlack[0];

		if(left >= right || top >= bottom)
		{
			throw NotFoundException.getNotFoundInstance();
		}
		// If width and height differ, the height decides and the width is cut or stretched to
		// match. A right edge past the image is rejected.
		if(bottom - top != right - left)
		{
			// Assume it's a square, so use height as the width
			right = left + (bottom - top);
			if(right >= image.getWidth())
			{
				throw NotFoundException.getNotFoundInstance();
			}
		}

		// Pixel span over module size, rounded. For example, a 105-pixel span at 5.0 pixels per
		// module gives a 21-module matrix.
		int matrixWidth = Math.round((right - left + 1) / moduleSize);
		int matrixHeight = Math.round((bottom - top + 1) / moduleSize);
		if(matrixWidth <= 0 || matrixHeight <= 0)
		{
			throw NotFoundException.getNotFoundInstance();
		}
		if(matrixHeight != matrixWidth)
		{
			// Only possibly decode square regions
			throw NotFoundException.getNotFoundInstance();
		}

		// Push in the "border" by half the module width so that we start
		// sampling in the middle of the module.
		int nudge = (int)(moduleSize / 2.0f);
		top += nudge;
		left += nudge;

		// But careful that this does not sample off the edge
		// "right" is the farthest-right valid pixel location -- right+1 is not necessarily
		// This is positive by how much the inner x loop below would be too large
		int nudgedTooFarRight = left + (int)((matrixWidth - 1) * moduleSize) - right;
		// The overshoot is pulled back only if it is no larger than the nudge, so sampling never
		// starts left of the original edge.
		if(nudgedTooFarRight > 0)
		{
			if(nudgedTooFarRight > nudge)
			{
				// Neither way fits; abort
				throw NotFoundException.getNotFoundInstance();
			}
			left -= nudgedTooFarRight;
		}
		// See logic above
		int nudgedTooFarDown = top + (int)((matrixHeight - 1) * moduleSize) - bottom;
		if(nudgedTooFarDown > 0)
		{
			if(nudgedTooFarDown > nudge)
			{
				// Neither way fits; abort
				throw NotFoundException.getNotFoundInstance();
			}
			top -= nudgedTooFarDown;
		}

		// Now just read off the bits
		BitMatrix bits = new BitMatrix(matrixWidth, matrixHeight);
		for(int y = 0; y < matrixHeight; y++)
		{
			// Sample positions are truncated, not rounded. They stay within top..bottom after the
			// correction above.
			int iOffset = top + (int)(y * moduleSize);
			for(int x = 0; x < matrixWidth; x++)
			{
				if(image.get(left + (int)(x * moduleSize), iOffset))
				{
					bits.set(x, y);
				}
			}
		}
		return bits;
	}

	// Walks the diagonal from the top-left black pixel across five color changes
	// and returns that distance divided by seven.
	private static float c(int[] leftTopBlack, BitMatrix image) throws NotFoundException
	{
		int height = image.getHeight();
		int width = image.getWidth();
		int x = leftTopBlack[0];
		int y = leftTopBlack[1];
		boolean inBlack = true;
		int transitions = 0;
		while(x < width && y < height)
		{
			if(inBlack != image.get(x, y))
			{
				if(++transitions == 5)
				{
					break;
				}
				inBlack = !inBlack;
			}
			x++;
			y++;
		}
		// The walk hit the image edge before the fifth color change, so no module size can be
		// derived.
		if(x == width || y == height)
		{
			throw NotFoundException.getNotFoundInstance();
		}
		// The finder pattern's 1:1:3:1:1 bands span 7 modules across five changes. For example, 35
		// pixels gives 5.0.
		return (x - leftTopBlack[0]) / 7.0f;
	}

	/**
	 * Locates and decodes a QR code in an image.
	 *
	 * @return the decoded text, raw bytes, points and metadata
	 */
	public final Result decode(BinaryBitmap image, Map<DecodeHintType, ?> hints) throws ChecksumException, FormatException, NotFoundException
	{

		DecoderResult decoderResult;
		ResultPoint[] points;
		// Only the presence of the hint counts; its value is ignored.
		if(hints != null && hints.containsKey(DecodeHintType.PURE_BARCODE))
		{
			BitMatrix bits = extractPureBarcode(image.getBlackMatrix());
			decoderResult = decoder.decode(bits, hints);
			// Pure mode locates no finder points, so the result carries none.
			points = NO_POINTS;
		}
		else
		{
			DetectorResult detectorResult = new Detector(image.getBlackMatrix()).detect(hints);
			decoderResult = decoder.decode(detectorResult.getBits(), hints);
			points = detectorResult.getPoints();
		}

		// Let the decoder's metadata adjust the result points.
		if(decoderResult.getOther() instanceof QRCodeDecoderMetaData)
		{
			((QRCodeDecoderMetaData)decoderResult.getOther()).applyMirroredCorrection(points);
		}

		Result result = new Result(decoderResult.getText(), decoderResult.getRawBytes(), points, BarcodeFormat.QR_CODE);

		// Each metadata entry is added only when the decoder supplied it.
		List byteSegments = decoderResult.getByteSegments();
		if(byteSegments != null)
		{
			result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
		}
		String ecLevel = decoderResult.getECLevel();
		if(ecLevel != null)
		{
			result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
		}
		if(decoderResult.hasStructuredAppend())
		{
			result.putMetadata(ResultMetadataType.STRUCTURED_APPEND_SEQUENCE, decoderResult.getStructuredAppendSequenceNumber());
			result.putMetadata(ResultMetadataType.STRUCTURED_APPEND_PARITY, decoderResult.getStructuredAppendParity());
		}

		return result;
	}
}
