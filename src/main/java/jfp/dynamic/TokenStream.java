package jfp.dynamic;

import java.io.StreamTokenizer;
import java.util.ArrayList;
import java.util.List;

/*
 * Tokenizer over a string for the type parser. Tokens are names (letters,
 * digits, '_' and '.'), '!' followed by a name, "->", and each of ( ) [ ] < > , | ;
 * Past the last token, nextToken() gives "" and tokenType() is StreamTokenizer.TT_EOF.
 */
public class TokenStream {
	private List<String> tokens = new ArrayList<String>();
	private int pos = 0;

	public TokenStream(String s) {
		int i = 0;
		while (i < s.length()) {
			char c = s.charAt(i);
			int start = i;
			if (Character.isWhitespace(c)) {
				i++;
				continue;
			}
			if (c == '-' && s.startsWith("->", i)) {
				i += 2;
			} else if (c == '!' || isNameChar(c)) {
				do
					i++;
				while (i < s.length() && isNameChar(s.charAt(i)));
			} else {
				i++;
			}
			tokens.add(s.substring(start, i));
		}
	}

	private static boolean isNameChar(char c) {
		return Character.isLetterOrDigit(c) || c == '_' || c == '.';
	}

	public String nextToken() {
		return pos++ < tokens.size() ? tokens.get(pos - 1) : "";
	}

	public boolean moreTokens() {
		return pos < tokens.size();
	}

	public void push() {
		pos--;
	}

	public int tokenType() {
		return pos > tokens.size() ? StreamTokenizer.TT_EOF : StreamTokenizer.TT_WORD;
	}
}
