/*
 * Exercises AnalyticFunction through its text form: setFunctionString parses an expression, getY
 * evaluates it at x, and setVariable supplies named values. The tests pin precedence and
 * associativity, the syntax of numbers and constants, the built-in functions, integration,
 * rejection of bad text while the previous expression stays active, empty text, global variables
 * shared through GlobalVariable, and the independence of MultiFunction shallow copies.
 */
package iras.mathparser.functions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import iras.mathparser.GlobalVariable;
import iras.mathparser.Variable;

import java.util.ArrayList;

import org.junit.Test;

/** The expression parser: precedence, numbers, variables, functions and integration. */
public class AnalyticFunctionTest {

    /**
     * Parses expr into a fresh function and evaluates it at x; a parse error propagates as the
     * exception.
     */
    private static double y(String expr, double x) throws Exception {
        AnalyticFunction f = new AnalyticFunction();
        f.setFunctionString(expr);
        return f.getY(x);
    }

    @Test
    public void precedenceAndAssociativity() throws Exception {
        assertEquals(14, y("2+3*4", 0), 0);
        assertEquals(20, y("(2+3)*4", 0), 0);
        assertEquals(18, y("2*3^2", 0), 0);
        // Subtraction and division group from the left: (10-4)-3 = 3, not 10-(4-3) = 9, and
        // (8/4)/2 = 1.
        assertEquals(3, y("10-4-3", 0), 0);
        assertEquals(1, y("8/4/2", 0), 0);
        // 2^(3^2) = 2^9 = 512, whereas (2^3)^2 would be 64.
        assertEquals(512, y("2^3^2", 0), 0);       // right associative
        // -(3^2) = -9, not (-3)^2 = 9.
        assertEquals(-9, y("-x^2", 3), 0);          // unary minus below ^
        assertEquals(0.5, y("2^-1", 0), 0);
        assertEquals(1.5, y("3/2", 0), 0);          // no integer division
        // -(5 - 4) = -1: unary minus applies to a bracketed group, and spaces are skipped.
        assertEquals(-1, y("- (x - 4)", 5), 0);
    }

    @Test
    public void numbersWithExponentsAndConstants() throws Exception {
        // Exponent notation with a signed exponent in either letter case; the tolerances lie far
        // below each value, so the check is not made trivial by its tiny size.
        assertEquals(1e-15 * 4, y("1E-15*x", 4), 1e-30);
        assertEquals(2.5e4, y("2.5E+4", 0), 0);
        // The text that Java's own double-to-string conversion produces must parse back to the
        // same value.
        assertEquals(6.62607015E-34, y(6.62607015E-34 + "", 0), 0);
        assertEquals(5e-7 / 2, y("5e-7/x", 2), 1e-22);
        // A leading decimal point with no digit before it is accepted.
        assertEquals(0.25, y(".25", 0), 0);
        assertEquals(2 * Math.E, y("2*e", 0), 1e-12);  // "e" after "*" is the constant
        assertEquals(Math.E * Math.E, y("e^2", 0), 1e-12);
        assertEquals(Math.PI / 4, y("pi/4", 0), 1e-15);
        // DistributionModifier.getQuickFunction text
        assertEquals(1 + 2 * 0.5 + 3 * 0.25, y("(1.0)+(2.0)*(x/10.0)+(3.0)*(x/10.0)^((2.0))", 5),
                1e-12);
    }

    @Test
    public void variables() throws Exception {
        AnalyticFunction f = new AnalyticFunction("1.0/(sqrt(2*pi)*c)*(e^(-(x-b)^2/(2*c^2)))");
        f.setVariable("b", 3);
        f.setVariable("c", 2);
        // At x = b = 3 the exponent is 0, giving 1/(sqrt(2 pi) * 2) ≈ 0.1995; at x = 5 the
        // exponent is -(2^2)/(2 * 2^2) = -0.5.
        assertEquals(1 / (Math.sqrt(2 * Math.PI) * 2), f.getY(3), 1e-12);
        assertEquals(Math.exp(-0.5) / (Math.sqrt(2 * Math.PI) * 2), f.getY(5), 1e-12);
        // getVariables lists the two names the expression uses, here c before b, along with their
        // set values.
        ArrayList<Variable> vars = f.getVariables();
        assertEquals(2, vars.size());
        assertEquals("c", vars.get(0).getName());
        assertEquals(2, vars.get(0).getValue(), 0);
        assertEquals("b", vars.get(1).getName());
        // A variable never set reads 0 (the default phase function is 1/(4 pi) at g = 0).
        AnalyticFunction phase = new AnalyticFunction("(1-g^2)/(1+g^2-2*g*cos(x))^(3/2) / (4 * pi)");
        // With g read as 0, the expression reduces to 1/1^(3/2)/(4 pi).
        assertEquals(1 / (4 * Math.PI), phase.getY(1.0), 1e-15);
        // A value set before the expression uses the name is kept.
        AnalyticFunction later = new AnalyticFunction("1");
        later.setVariable("n", 4);
        later.setFunctionString("n^2");
        assertEquals(16, later.getY(0), 0);
    }

    @Test
    public void functions() throws Exception {
        assertEquals(3, y("sqrt(x)", 9), 0);
        assertEquals(-1, y("cos(pi)", 0), 1e-15);
        assertEquals(1, y("sin(pi/2)", 0), 1e-15);
        assertEquals(Math.exp(2), y("exp(x)", 2), 1e-12);
        assertEquals(Math.log(5), y("log(5)", 0), 1e-15);
        assertEquals(2, y("abs(-2)", 0), 0);
        // Over 100 draws the result must stay in [2, 7), so rand(x) gives values in [0, 1).
        for (int i = 0; i < 100; i++) {
            double r = y("2+rand(x)*5", 0);
            assertTrue(r >= 2 && r < 7);
        }
    }

    @Test
    public void badExpressionsAreRejectedAndKeepTheOldOne() {
        AnalyticFunction f = new AnalyticFunction("x+1");
        // Each text fails differently: a trailing operator, an unclosed bracket, an unknown
        // function, two operands with no operator between them, a function name with no argument,
        // and an exponent marker with no digits.
        for (String bad : new String[] { "2+", "(2", "foo(x)", "2 3", "sqrt", "1e" }) {
            try {
                f.setFunctionString(bad);
                fail("accepted " + bad);
            } catch (Exception e) {
                // expected
            }
        }
        // After the rejected texts the function still holds x+1, so getY(2) = 3.
        assertEquals("x+1", f.getFunctionString());
        assertEquals(3, f.getY(2), 0);
        // Unparsable text in the constructor does not throw; the function is marked invalid and
        // evaluates to NaN.
        AnalyticFunction invalid = new AnalyticFunction("2*(");
        assertFalse(invalid.isValid());
        assertTrue(Double.isNaN(invalid.getY(1)));
    }

    @Test
    public void emptyTextClearsTheExpression() throws Exception {
        // the math module's energy variable sums every band when its expression is emptied
        AnalyticFunction f = new AnalyticFunction("x+1");
        // Empty text is accepted, unlike the bad texts above, but leaves no valid expression, so
        // getY returns NaN.
        f.setFunctionString("");
        assertEquals("", f.getFunctionString());
        assertFalse(f.isValid());
        assertTrue(Double.isNaN(f.getY(1)));
    }

    @Test
    public void integration() throws Exception {
        AnalyticFunction f = new AnalyticFunction("a*x^2");
        f.setVariable("a", 3);
        // With a = 3 the antiderivative x^3 from 0 to 3 gives 27, even with the third argument at
        // 1.
        assertEquals(27, f.integrate(0, 3, 1), 1e-12);       // Simpson is exact for cubics
        // The integral of sin from 0 to pi is 2; swapping the limits gives -2.
        assertEquals(2, new AnalyticFunction("sin(x)").integrate(0, Math.PI, 50), 1e-7);
        assertEquals(-2, new AnalyticFunction("sin(x)").integrate(Math.PI, 0, 50), 1e-7);
    }

    @Test
    public void globalVariablesAreSharedByName() throws Exception {
        // The global gTest starts at 2.5, so the global function gives 2.5 * 2 = 5; the finally
        // block disposes it, and the last check shows that afterwards the name reads 0.
        GlobalVariable g = new GlobalVariable("gTest", 2.5);
        try {
            AnalyticFunction global = new AnalyticFunction("gTest*x");
            global.setGlobal(true);
            assertEquals(5, global.getY(2), 0);
            // A new global value is seen at the next evaluation: 4 * 2 = 8.
            g.setValue(4);
            assertEquals(8, global.getY(2), 0);
            // a non-global function does not see globals; a local value takes precedence
            AnalyticFunction local = new AnalyticFunction("gTest*x");
            assertEquals(0, local.getY(2), 0);
            AnalyticFunction both = new AnalyticFunction("gTest");
            both.setGlobal(true);
            both.setVariable("gTest", 1);
            assertEquals(1, both.getY(0), 0);
            final int[] fired = { 0 };
            // g.update reaches the listener on the global function once.
            global.addChangedListener(evt -> fired[0]++);
            g.update();
            assertEquals(1, fired[0]);
            // copies stay global
            assertEquals(8, ((AnalyticFunction) global.copy()).getY(2), 0);
        } finally {
            g.dispose();
        }
        // Once disposed, the name is unknown again and reads 0, like any unset variable.
        AnalyticFunction after = new AnalyticFunction("gTest");
        after.setGlobal(true);
        assertEquals(0, after.getY(0), 0);
    }

    @Test
    public void multiFunctionCopiesKeepTheirOwnVariables() {
        // Each copy holds its own n: 1e-15 * 10^2 = 1e-13 and 1e-15 * 100^2 = 1e-11, while m keeps
        // n = 2 and gives 4e-15.
        MultiFunction m = new MultiFunction(new AnalyticFunction("1E-15*n^2"));
        m.setVariable("n", 2);
        MultiFunction a = m.shallowCopy();
        MultiFunction b = m.shallowCopy();
        a.setVariable("n", 10);
        b.setVariable("n", 100);
        assertEquals(1e-13, a.getY(0), 1e-25);
        assertEquals(1e-11, b.getY(0), 1e-23);
        assertEquals(4e-15, m.getY(0), 1e-27);
        a.dispose();
        assertEquals(4e-15, m.getY(0), 1e-27);   // disposing a copy leaves the shared function
    }
}
