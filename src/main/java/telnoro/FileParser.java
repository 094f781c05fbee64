/*
 * Reads whitespace-separated words from a BufferedReader one at a time, treating underscores,
 * dots, minus signs and digits as word characters.
 */
package telnoro;

import java.io.BufferedReader;
import java.io.StreamTokenizer;

/**
 * Convenience class to parse textual files
 *
 */
public class FileParser {
	
	BufferedReader reader = null;
	StreamTokenizer tokenizer = null;
	
	public FileParser(BufferedReader tReader) {
		reader = tReader;
		tokenizer = new StreamTokenizer(reader);
		tokenizer.wordChars('_', '_');
		tokenizer.ordinaryChar('.');
		tokenizer.ordinaryChar('-');
		// Making these characters ordinary first clears StreamTokenizer's default number parsing,
		// so a value like "-2.5" comes back as a word in sval rather than as a number.
		tokenizer.ordinaryChars('0', '9');
		tokenizer.wordChars('.', '.');
		tokenizer.wordChars('-', '-');
		tokenizer.wordChars('0', '9');
		tokenizer.eolIsSignificant(true);
	}
	
	public String nextWord() throws Exception {
		String word = new String("");
		int retVal = 0;
		retVal = tokenizer.nextToken();
		// One line end is skipped; end of file, a second line end in a row, or any non-word token
		// gives the empty string.
		if(retVal == StreamTokenizer.TT_EOL) {
			retVal = tokenizer.nextToken();
		}
		if(retVal == tokenizer.TT_WORD) {
			word = tokenizer.sval;
		}
		return word;
	}

}
