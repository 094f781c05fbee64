/*
 * Marks a separator in a variable list: only a name is kept, with an empty expression and default,
 * the description "Separator", a value of 0, and validity always true.
 */
package evnetia.expressions;

public class DividerVariable extends ShapeVariable {
	private static final long serialVersionUID = 1L;

	public DividerVariable(String buffer) {
		super(buffer);
	}

	public DividerVariable() {
		super("");
	}

	@Override
	public String getExpression() {
		return "";
	}

	@Override
	public String getDefaultExpression() {
		return "";
	}

	@Override
	public String getDescription() {
		return "Separator";
	}

	@Override
	public double getValue() {
		return 0;
	}

	@Override
	public boolean isValid() {
		return true;
	}

	public String toString() {
		return getName();
	}

	public void importString(String buffer) {
		if (buffer == null) {
			return;
		}

		String[] strings = buffer.split("\t");

		if (strings == null) {
			return;
		}

		try {
			if (strings.length > 0) {
				// Only the first tab-separated field, the name, is read; any further fields are
				// ignored.
				name = strings[0];
			}
		} catch (Exception e) {
			System.out.println("Unable to load variable");
		}
	}

	public String exportString() {
		String string = getName() + "\t" + getExpression().replaceAll(" ", "") + "\t" + "\"" + getDescription() + "\"";

		return string;
	}

	@Override
	public boolean equals(Object obj) {
		// Identity only, so two separators with the same name are never equal.
		return obj == this;
	}
}
