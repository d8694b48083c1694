package JP.co.obnevio.caddies.uml.Foundation.DataTypes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * One range lower..upper of a multiplicity. An upper or lower bound of -1 stands for "*". A range
 * built without bounds is unknown until a bound is set.
 */
public final class UMultiplicityRange implements Serializable, Cloneable {

	public static final long serialVersionUID = 1L;

	/**
	 * The bound of a range whose bounds were never given.
	 */
	private static final int UNKNOWN = Integer.MIN_VALUE;

	private String id = null;
	private int lower = UNKNOWN;
	private int upper = UNKNOWN;

	public UMultiplicityRange() {
	}

	public UMultiplicityRange(int lower, int upper) {
		this.lower = lower;
		this.upper = upper;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public int getLower() {
		return lower;
	}

	public int getUpper() {
		return upper;
	}

	/**
	 * Sets the lower bound from XMI text; "*" stands for -1 as "-1" does.
	 */
	public void setLowerString(String lower) {
		this.lower = toBound(lower.trim());
	}

	/**
	 * Sets the upper bound from XMI text; "*" stands for -1.
	 */
	public void setUpperString(String upper) {
		this.upper = toBound(upper.trim());
	}

	public boolean isUnknown() {
		return lower == UNKNOWN && upper == UNKNOWN;
	}

	/**
	 * Same bounds; the id is not compared.
	 */
	public boolean equals(Object o) {
		if (!(o instanceof UMultiplicityRange)) {
			return false;
		}
		UMultiplicityRange r = (UMultiplicityRange) o;
		return lower == r.lower && upper == r.upper;
	}

	public int hashCode() {
		return lower * 31 + upper;
	}

	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError();
		}
	}

	public String toString() {
		return toRangeString(this);
	}

	/**
	 * Text of one range: "1", "*", "0..1", "1..*". An unknown range gives "".
	 */
	public static String toRangeString(UMultiplicityRange range) {
		if (range.isUnknown()) {
			return "";
		}
		if (range.lower == range.upper) {
			return boundString(range.lower);
		}
		return boundString(range.lower) + ".." + boundString(range.upper);
	}

	/**
	 * Text of several ranges, separated by commas, for example "0..1,3..*".
	 */
	public static String toRangeString(UMultiplicityRange[] ranges) {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < ranges.length; i++) {
			String s = toRangeString(ranges[i]);
			if (s.length() == 0) {
				continue;
			}
			if (buffer.length() > 0) {
				buffer.append(",");
			}
			buffer.append(s);
		}
		return buffer.toString();
	}

	/**
	 * Whether text is a valid multiplicity: empty, or ranges separated by commas, each a
	 * non-negative number or "*", or two of them joined by ".." where the lower one is a number
	 * not above the upper one.
	 */
	public static boolean checkMultiplicityRange(String text) {
		return text != null && toMultiplicityRanges(text) != null;
	}

	/**
	 * The ranges of a multiplicity text: a single value gives a one-element entry, lower..upper a
	 * two-element entry, "*" is -1. "1,3..*" gives {{1},{3,-1}}. Invalid text gives null.
	 */
	public static int[][] toMultiplicityRanges(String text) {
		List result = new ArrayList();
		StringTokenizer tokens = new StringTokenizer(text, ",");
		while (tokens.hasMoreTokens()) {
			String token = tokens.nextToken().trim();
			int dots = token.indexOf("..");
			try {
				if (dots < 0) {
					result.add(new int[] {toUserBound(token)});
					continue;
				}
				int lower = Integer.parseInt(token.substring(0, dots).trim());
				int upper = toUserBound(token.substring(dots + 2).trim());
				if (lower < 0 || (upper != -1 && upper < lower)) {
					return null;
				}
				result.add(new int[] {lower, upper});
			} catch (NumberFormatException e) {
				return null;
			}
		}
		if (result.isEmpty() && text.trim().length() > 0) {
			return null;
		}
		return (int[][]) result.toArray(new int[result.size()][]);
	}

	private static int toBound(String text) {
		return text.equals("*") ? -1 : Integer.parseInt(text);
	}

	/**
	 * A bound typed by the user: "*" or a non-negative number.
	 */
	private static int toUserBound(String text) {
		int bound = toBound(text);
		if (bound < 0 && !text.equals("*")) {
			throw new NumberFormatException(text);
		}
		return bound;
	}

	private static String boundString(int bound) {
		return bound == -1 ? "*" : String.valueOf(bound);
	}
}
