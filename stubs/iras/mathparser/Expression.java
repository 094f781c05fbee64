// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.mathparser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

/**
 * A parsed mathematical expression in the argument x and free variables.
 * <p>
 * Grammar (recursive descent, usual precedence):
 * <pre>
 * expr    := term (('+' | '-') term)*
 * term    := unary (('*' | '/') unary)*
 * unary   := ('-' | '+') unary | power
 * power   := primary ('^' unary)?          (right associative, so 2^3^2 = 2^9)
 * primary := number | name '(' expr ')' | name | '(' expr ')'
 * </pre>
 * Numbers may carry an exponent (1e-3, 2.5E+4). Names are the argument x, the constants e and pi
 * (and NaN, Infinity as written by Double.toString), functions (sin, cos, tan, asin, acos, atan,
 * sinh, cosh, tanh, exp, log = ln, log10, sqrt, abs, floor, ceil, rand) or free variables. Unary
 * minus binds weaker than ^, so -x^2 = -(x^2). The parsed tree is immutable and may be evaluated
 * from several threads at once.
 */
public final class Expression implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Node root;
    private final String[] names;

    private Expression(Node root, String[] names) {
        this.root = root;
        this.names = names;
    }

    /**
     * Parses the text.
     *
     * @throws Exception with a message naming the problem and its position
     */
    public static Expression parse(String text) throws Exception {
        if (text == null)
            throw new Exception("No expression");
        Parser p = new Parser(text);
        Node root = p.parse();
        return new Expression(root, p.names.toArray(new String[0]));
    }

    /** The free variable names, in order of first appearance (x and constants excluded). */
    public String[] getVariableNames() {
        return names.clone();
    }

    /** Index of the free variable, or -1. */
    public int indexOf(String name) {
        for (int i = 0; i < names.length; i++)
            if (names[i].equals(name))
                return i;
        return -1;
    }

    /**
     * Evaluates at x with values[i] the value of getVariableNames()[i].
     */
    public double eval(double x, double[] values) {
        return root.eval(x, values);
    }

    // ---------------------------------------------------------------------------------------------
    // Tree

    private interface Node extends Serializable {
        double eval(double x, double[] v);
    }

    private static final class Constant implements Node {
        private static final long serialVersionUID = 1L;
        private final double value;

        Constant(double value) {
            this.value = value;
        }

        public double eval(double x, double[] v) {
            return value;
        }
    }

    private static final class Argument implements Node {
        private static final long serialVersionUID = 1L;

        public double eval(double x, double[] v) {
            return x;
        }
    }

    private static final class Var implements Node {
        private static final long serialVersionUID = 1L;
        private final int index;

        Var(int index) {
            this.index = index;
        }

        public double eval(double x, double[] v) {
            return v[index];
        }
    }

    private static final class Negate implements Node {
        private static final long serialVersionUID = 1L;
        private final Node a;

        Negate(Node a) {
            this.a = a;
        }

        public double eval(double x, double[] v) {
            return -a.eval(x, v);
        }
    }

    private static final class Binary implements Node {
        private static final long serialVersionUID = 1L;
        private final char op;
        private final Node a, b;

        Binary(char op, Node a, Node b) {
            this.op = op;
            this.a = a;
            this.b = b;
        }

        public double eval(double x, double[] v) {
            double l = a.eval(x, v);
            double r = b.eval(x, v);
            switch (op) {
            case '+': return l + r;
            case '-': return l - r;
            case '*': return l * r;
            case '/': return l / r;
            default: return Math.pow(l, r);
            }
        }
    }

    private static final class Call implements Node {
        private static final long serialVersionUID = 1L;
        private static final List<String> FUNCTIONS = java.util.Arrays.asList("sin", "cos", "tan",
                "asin", "acos", "atan", "sinh", "cosh", "tanh", "exp", "log", "ln", "log10", "sqrt",
                "abs", "floor", "ceil", "rand");
        private final int f;
        private final Node a;

        Call(String name, Node a) {
            this.f = FUNCTIONS.indexOf(name);
            this.a = a;
        }

        public double eval(double x, double[] v) {
            double t = a.eval(x, v);
            switch (f) {
            case 0: return Math.sin(t);
            case 1: return Math.cos(t);
            case 2: return Math.tan(t);
            case 3: return Math.asin(t);
            case 4: return Math.acos(t);
            case 5: return Math.atan(t);
            case 6: return Math.sinh(t);
            case 7: return Math.cosh(t);
            case 8: return Math.tanh(t);
            case 9: return Math.exp(t);
            case 10:
            case 11: return Math.log(t);
            case 12: return Math.log10(t);
            case 13: return Math.sqrt(t);
            case 14: return Math.abs(t);
            case 15: return Math.floor(t);
            case 16: return Math.ceil(t);
            // rand(a): a uniform random number in [0, 1); the argument is evaluated but unused.
            default: return ThreadLocalRandom.current().nextDouble();
            }
        }

        static boolean isFunction(String name) {
            return FUNCTIONS.contains(name);
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Parser

    private static final class Parser {
        private final String s;
        private int pos = 0;
        final List<String> names = new ArrayList<String>();

        Parser(String s) {
            this.s = s;
        }

        Node parse() throws Exception {
            skip();
            if (pos >= s.length())
                throw new Exception("Empty expression");
            Node n = expr();
            skip();
            if (pos < s.length())
                throw error("Unexpected '" + s.charAt(pos) + "'");
            return n;
        }

        private Exception error(String msg) {
            return new Exception(msg + " at position " + (pos + 1) + " in \"" + s + "\"");
        }

        private void skip() {
            while (pos < s.length() && Character.isWhitespace(s.charAt(pos)))
                pos++;
        }

        private boolean accept(char c) {
            skip();
            if (pos < s.length() && s.charAt(pos) == c) {
                pos++;
                return true;
            }
            return false;
        }

        private Node expr() throws Exception {
            Node n = term();
            while (true) {
                if (accept('+'))
                    n = new Binary('+', n, term());
                else if (accept('-'))
                    n = new Binary('-', n, term());
                else
                    return n;
            }
        }

        private Node term() throws Exception {
            Node n = unary();
            while (true) {
                if (accept('*'))
                    n = new Binary('*', n, unary());
                else if (accept('/'))
                    n = new Binary('/', n, unary());
                else
                    return n;
            }
        }

        private Node unary() throws Exception {
            if (accept('-'))
                return new Negate(unary());
            if (accept('+'))
                return unary();
            return power();
        }

        private Node power() throws Exception {
            Node base = primary();
            if (accept('^'))
                return new Binary('^', base, unary());
            return base;
        }

        private Node primary() throws Exception {
            skip();
            if (pos >= s.length())
                throw error("Unexpected end");
            char c = s.charAt(pos);
            if (c == '(') {
                pos++;
                Node n = expr();
                if (!accept(')'))
                    throw error("Missing ')'");
                return n;
            }
            if (Character.isDigit(c) || c == '.')
                return number();
            if (Character.isLetter(c) || c == '_')
                return name();
            throw error("Unexpected '" + c + "'");
        }

        private Node number() throws Exception {
            int start = pos;
            while (pos < s.length() && Character.isDigit(s.charAt(pos)))
                pos++;
            if (pos < s.length() && s.charAt(pos) == '.') {
                pos++;
                while (pos < s.length() && Character.isDigit(s.charAt(pos)))
                    pos++;
            }
            // Exponent only when a digit follows (optionally after a sign), so "2*e" stays apart.
            if (pos < s.length() && (s.charAt(pos) == 'e' || s.charAt(pos) == 'E')) {
                int p = pos + 1;
                if (p < s.length() && (s.charAt(p) == '+' || s.charAt(p) == '-'))
                    p++;
                if (p < s.length() && Character.isDigit(s.charAt(p))) {
                    pos = p;
                    while (pos < s.length() && Character.isDigit(s.charAt(pos)))
                        pos++;
                }
            }
            String t = s.substring(start, pos);
            try {
                return new Constant(Double.parseDouble(t));
            } catch (NumberFormatException e) {
                pos = start;
                throw error("Bad number '" + t + "'");
            }
        }

        private Node name() throws Exception {
            int start = pos;
            while (pos < s.length()
                    && (Character.isLetterOrDigit(s.charAt(pos)) || s.charAt(pos) == '_'))
                pos++;
            String id = s.substring(start, pos);
            skip();
            if (pos < s.length() && s.charAt(pos) == '(') {
                if (!Call.isFunction(id)) {
                    pos = start;
                    throw error("Unknown function '" + id + "'");
                }
                pos++;
                Node arg = expr();
                if (!accept(')'))
                    throw error("Missing ')'");
                return new Call(id, arg);
            }
            switch (id) {
            case "x": return new Argument();
            case "e": return new Constant(Math.E);
            case "pi": return new Constant(Math.PI);
            case "NaN": return new Constant(Double.NaN);
            case "Infinity": return new Constant(Double.POSITIVE_INFINITY);
            default:
                if (Call.isFunction(id)) {
                    pos = start;
                    throw error("Function '" + id + "' needs '('");
                }
                int i = names.indexOf(id);
                if (i < 0) {
                    names.add(id);
                    i = names.size() - 1;
                }
                return new Var(i);
            }
        }
    }
}
