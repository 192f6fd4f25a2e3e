/*
 * Decodes the GS1 AI 392x element: a compressed GTIN, then the AI with its last digit, then a
 * general-purpose field. For example, if bits 48-49 read as 2, the output holds "(3922)" after the
 * GTIN and before the decoded text.
 */
package unnamed;

final class Gs1Parser392 extends GtinFieldDecoder {
	@Override
	public final String parse() throws NotFoundException, MalformedDataException {
		// Fewer than 48 bits cannot hold the fixed-length part, so the decoder reports "not
		// found".
		if (information().getSize() < 48) {
			throw NotFoundException.getNotFoundInstance();
		}
		StringBuilder buf = new StringBuilder();

		appendCompressedGtin(8, buf);

		// The two bits at offset 48 give the last AI digit, 0 to 3.
		int lastAIdigit = generalDecoder().readNumber(48, 2);
		buf.append("(392").append(lastAIdigit).append(')');

		// The variable-length part starts at bit 50, right after those two bits.
		buf.append(generalDecoder().decodeField(50, null).getText());

		return buf.toString();
	}

	public Gs1Parser392(BitBuffer information) {
		super(information);
	}
}
