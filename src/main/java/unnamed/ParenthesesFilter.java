package unnamed;

import java.io.BufferedReader;
import java.io.IOException;

/**
   A filter that strips parenthesized expressions beginning with
   one of a set of names from the input stream.
*/
public class ParenthesesFilter {
    /**
       Read the input stream, stripping out parenthesized expressions
       that begin with one of the given names.

       @param in a buffered reader reading the original source file
       @param replacements the names; an expression is stripped where
       "(" followed by one of these names occurs in a line

       @return the filtered text
       */
    public static String readStrippingCalls(BufferedReader in,
                                            String[] replacements)
        throws IOException {

        StringBuffer result = new StringBuffer();
        String line = "";

        // A line can hold several matches; the inner loop strips them one at a time until none
        // remain, then appends the rest of the line with a newline.
        while ((line = in.readLine()) != null) {
            int index;

            while (line != null) {
                index = indexOfAnyCall(line, replacements);
                if (index == -1) {
                    result.append(line + "\n");
                    break;
                }
                // A null result means the expression went past this line; the text after its
                // closing parenthesis is then read by the next readLine as a new line.
                result.append(line.substring(0, index));
                line = skipParenthesized(line, index, in);
            }
        }

        return result.toString();
    }

    /**
       Returns the position of the first name in the list that occurs
       after an opening parenthesis, or -1 if none occurs.
    */
    private static int indexOfAnyCall(String string, String[] replacements) {
        for (int i = 0; i < replacements.length; i++) {
            // The first name in list order wins, not the earliest position: with names {"b","a"},
            // "(a x)(b y)" gives index 5.
            int index = string.indexOf("(" + replacements[i]);
            if (index != -1) {
                return index;
            }
        }
        return -1;
    }

    /**
       Called when an expression to strip has been found. Skips the
       parenthesized expression, reading further input from the
       stream if necessary. Returns the characters after the closing
       parenthesis, or null if further input had to be read.
    */
    private static String skipParenthesized(String string, int index,
                                            BufferedReader in)
        throws IOException {

        // Counting starts on the opening parenthesis, so depth becomes 1 at once and nested pairs
        // balance: "foo(a(b)) c" with index 3 returns " c".
        int parentheses = 0;
        char[] chars = string.toCharArray();

        for (int i = index; i < chars.length; i++) {
            if (chars[i] == '(') {
                parentheses++;
            }
            if (chars[i] == ')') {
                parentheses--;
            }
            if (parentheses == 0) {
                return string.substring(i + 1);
            }
        }

        int ch;

        // Counting continues character by character across line breaks and stops at the matching
        // close or at end of input.
        while ((ch = in.read()) != -1) {
            if (ch == '(') {
                parentheses++;
            }
            if (ch == ')') {
                parentheses--;
            }
            if (parentheses == 0) {
                break;
            }
        }
        return null;
    }
}
