/*
 * Builds the human-readable text for an encoded field: a compressed GTIN, then "(393" with a
 * numeric value and ")", then a zero-padded value, then a general-purpose field.
 */
package unnamed;

final class Gs1Hri393Encoder extends Ai01Decoder {
  public Gs1Hri393Encoder(BitArray bits) {
    super(bits);
  }

  @Override
  public String buildDataString() throws NotFoundException, ChecksumException {
    // Input shorter than 48 bits cannot hold the fixed fields read below.
    if (getInformation().getSize() < 48) {
      throw NotFoundException.getNotFoundInstance();
    }

    StringBuilder buf = new StringBuilder();
    encodeCompressedGtin(8, buf);

    int currencyCode = getGeneralDecoder().extractNumericValue(48, 2);
    buf.append("(393").append(currencyCode).append(')');

    int lastAiDigit = getGeneralDecoder().extractNumericValue(50, 10);

    // Pad the three-digit value with leading zeros.
    if (lastAiDigit / 100 == 0) {
      // For example, 7 becomes "007", 45 becomes "045" and 123 stays "123".
      buf.append('0');
    }
    if (lastAiDigit / 10 == 0) {
      buf.append('0');
    }
    buf.append(lastAiDigit);

    // Everything from bit position 60 on is decoded as a general-purpose field and appended as is.
    buf.append(getGeneralDecoder().decodeGeneralPurposeField(60, null).getNewString());

    return buf.toString();
  }
}
