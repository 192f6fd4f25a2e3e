/*
 * Splits the interleaved codeword stream of a symbol into per-block arrays, each holding its data
 * codewords followed by its error-correction codewords. deinterleave sizes the blocks from the
 * version's block groups, then reads the input round-robin across blocks; getData and
 * getNumCodewords expose each block for later correction.
 */
package unnamed;

final class CodewordBlock {
	private CodewordBlock(int i, byte[] bytes) {
		this.numDataCodewords = i;
		this.codewords = bytes;
	}

	static CodewordBlock[] deinterleave(byte[] bytes, SymbolVersion version) {
		SymbolVersion.ErrorCorrectionBlocks ecBlocks = version.getEcBlocks();
		SymbolVersion.BlockGroup[] eCBlockArray = ecBlocks.getBlockGroups();

		int totalBlocks = 0;
		for (SymbolVersion.BlockGroup ecBlock : eCBlockArray) {
			totalBlocks += ecBlock.getCount();
		}

		CodewordBlock[] dataBlockArray = new CodewordBlock[totalBlocks];
		int index = 0;
		for (SymbolVersion.BlockGroup ecBlock : eCBlockArray) {
			for (int j = 0; j < ecBlock.getCount(); j++) {
				int numDataCodewords = ecBlock.getDataCodewords();
				int numBlockCodewords = ecBlocks.getEcCodewordsPerBlock() + numDataCodewords;
				dataBlockArray[index++] = new CodewordBlock(numDataCodewords,
						new byte[numBlockCodewords]);
			}
		}

		// This is the data-codeword count of the first block; the loop below fills every position
		// before the last data position in all blocks.
		int shorterBlocksTotalCodewords = dataBlockArray[0].codewords.length - ecBlocks.getEcCodewordsPerBlock();

		int longerBlocksStartAt = shorterBlocksTotalCodewords - 1;

		int bytesRead = 0;

		// Round-robin fill: with 3 blocks, bytes 0, 1 and 2 go to position 0 of blocks 0, 1 and 2,
		// and byte 3 starts position 1 of block 0.
		for (int j = 0; j < longerBlocksStartAt; j++) {
			for (int i = 0; i < totalBlocks; i++) {
				dataBlockArray[i].codewords[j] = bytes[bytesRead++];
			}
		}

		// For version 24 only the first 8 blocks receive a codeword at the last data position; the
		// remaining blocks hold one data codeword fewer.
		boolean special = version.getVersionNumber() == 24;
		int numLongerBlocks = special ? 8 : totalBlocks;
		for (int j = 0; j < numLongerBlocks; j++) {
			dataBlockArray[j].codewords[longerBlocksStartAt] = bytes[bytesRead++];
		}
		int longerBlocksTotalCodewords = dataBlockArray[0].codewords.length;

		for (int k = shorterBlocksTotalCodewords; k < longerBlocksTotalCodewords; k++) {
			for (int i = 0; i < totalBlocks; i++) {
				// For version 24 the error-correction bytes start at block 8 and wrap: with 10
				// blocks, i 0 maps to block 8 and i 2 to block 0. Blocks above 7 write one
				// position earlier because they hold one fewer data codeword.
				int iOrderTo = special ? (i + 8) % totalBlocks : i;
				int k2 = special && iOrderTo > 7 ? k - 1 : k;
				dataBlockArray[iOrderTo].codewords[k2] = bytes[bytesRead++];
			}
		}

		// Every input byte must be consumed exactly; any other count goes to invalidArgument, and
		// null follows should that call return.
		if (bytesRead == bytes.length) {
			return dataBlockArray;
		}
		ImageFormats.invalidArgument();
		return null;
	}

	final byte[] getData() {
		return this.codewords;
	}

	/**
	 * Returns the data-codeword count, not the length of the codeword array.
	 */
	final int getNumCodewords() {
		return this.numDataCodewords;
	}

    private final int numDataCodewords;

    private final byte[] codewords;
}
