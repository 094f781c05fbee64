// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.chart.dialogs;

import iras.chart.data.PointData;
import iras.error.ErrorHandler;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.vecmath.Point3d;

/**
 * Fits a polynomial (degree 1 to 3) or a Gaussian to the selected points of a source series by
 * least squares and writes the fitted curve into a target series.
 */
public class FittingDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    private static final String[] TYPES = {"Linear", "Quadratic", "Cubic", "Gaussian"};
    /** Number of samples of the fitted curve. */
    private static final int SAMPLES = 200;

    private PointData source = null;
    private PointData target = null;

    private final JComboBox<String> typeBox = new JComboBox<String>(TYPES);
    private final JTextArea resultArea = new JTextArea(5, 32);

    public FittingDialog(JComponent parent, boolean modal) {
        super((Frame) null, "Best fit", modal);
        JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
        top.add(new JLabel("Function"));
        top.add(typeBox);
        JButton fit = new JButton("Fit");
        fit.addActionListener(e -> fit());
        top.add(fit);
        JButton close = new JButton("Close");
        close.addActionListener(e -> setVisible(false));
        top.add(close);
        resultArea.setEditable(false);
        JScrollPane scroll = new JScrollPane(resultArea);
        scroll.setBorder(BorderFactory.createTitledBorder("Result"));
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(top, BorderLayout.NORTH);
        getContentPane().add(scroll, BorderLayout.CENTER);
        pack();
        setLocationRelativeTo(parent);
    }

    /** The series whose selected points are fitted. */
    public void setData(PointData source) {
        this.source = source;
    }

    /** The series that receives the fitted curve. */
    public void setFitData(PointData target) {
        this.target = target;
    }

    private void fit() {
        if (source == null || target == null) return;
        ArrayList<Point3d> pts = new ArrayList<Point3d>();
        for (int i = 0; i < source.size(); i++) {
            Point3d p = source.getPoint(i);
            if (source.isPointSelected(i) && Double.isFinite(p.x) && Double.isFinite(p.y)) pts.add(p);
        }
        try {
            double[] f = fit(pts, typeBox.getSelectedIndex());
            double xMin = Double.POSITIVE_INFINITY, xMax = Double.NEGATIVE_INFINITY;
            for (Point3d p : pts) {
                xMin = Math.min(xMin, p.x);
                xMax = Math.max(xMax, p.x);
            }
            target.clear();
            for (int i = 0; i < SAMPLES; i++) {
                double x = xMin + (xMax - xMin) * i / (SAMPLES - 1);
                target.addPoint(x, evaluate(f, typeBox.getSelectedIndex(), x));
            }
            target.fireChangedEvent();
            resultArea.setText(describe(f, typeBox.getSelectedIndex()));
        } catch (Exception e) {
            ErrorHandler.writeError(e);
        }
    }

    /**
     * Least-squares fit. For type 0..2 the result holds the polynomial coefficients c0..cn of x;
     * for the Gaussian (type 3) it holds amplitude, centre and sigma.
     */
    static double[] fit(ArrayList<Point3d> pts, int type) throws Exception {
        int degree = type == 3 ? 2 : type + 1;
        if (pts.size() <= degree) throw new Exception("Too few selected points to fit");
        double c = 0, s = 0;
        for (Point3d p : pts) c += p.x;
        c /= pts.size();
        for (Point3d p : pts) s = Math.max(s, Math.abs(p.x - c));
        if (s == 0) throw new Exception("The selected points have a single x value");

        int n = pts.size();
        double[] u = new double[n], y = new double[n], w = new double[n];
        for (int i = 0; i < n; i++) {
            Point3d p = pts.get(i);
            u[i] = (p.x - c) / s;
            if (type == 3) {
                if (!(p.y > 0)) continue;
                y[i] = Math.log(p.y);
                w[i] = p.y * p.y;
            } else {
                y[i] = p.y;
                w[i] = 1;
            }
        }
        double[] a = polyFit(u, y, w, degree);
        if (type != 3) return expand(a, c, s);
        if (!(a[2] < 0)) throw new Exception("The selected points have no Gaussian peak");
        double sigma = Math.sqrt(-1 / (2 * a[2]));
        double mu = -a[1] / (2 * a[2]);
        double amp = Math.exp(a[0] - a[1] * a[1] / (4 * a[2]));
        return new double[] {amp, c + s * mu, s * sigma};
    }

    static double evaluate(double[] f, int type, double x) {
        if (type == 3) {
            double d = (x - f[1]) / f[2];
            return f[0] * Math.exp(-0.5 * d * d);
        }
        double y = 0;
        for (int k = f.length - 1; k >= 0; k--) y = y * x + f[k];
        return y;
    }

    private static String describe(double[] f, int type) {
        if (type == 3) {
            return String.format(Locale.ROOT, "y = A exp(-(x - m)^2 / (2 s^2))%nA = %g%nm = %g%ns = %g%nFWHM = %g",
                    f[0], f[1], f[2], 2.35482 * f[2]);
        }
        StringBuilder b = new StringBuilder("y = c0 + c1 x");
        for (int k = 2; k < f.length; k++) b.append(" + c").append(k).append(" x^").append(k);
        for (int k = 0; k < f.length; k++) b.append(String.format(Locale.ROOT, "%nc%d = %g", k, f[k]));
        return b.toString();
    }

    /** Weighted polynomial least squares through the normal equations. */
    private static double[] polyFit(double[] x, double[] y, double[] w, int degree) throws Exception {
        int m = degree + 1;
        double[][] a = new double[m][m + 1];
        for (int i = 0; i < x.length; i++) {
            if (w[i] == 0) continue;
            double[] pw = new double[2 * m];
            pw[0] = 1;
            for (int k = 1; k < pw.length; k++) pw[k] = pw[k - 1] * x[i];
            for (int r = 0; r < m; r++) {
                for (int col = 0; col < m; col++) a[r][col] += w[i] * pw[r + col];
                a[r][m] += w[i] * y[i] * pw[r];
            }
        }
        for (int col = 0; col < m; col++) {
            int pivot = col;
            for (int r = col + 1; r < m; r++) if (Math.abs(a[r][col]) > Math.abs(a[pivot][col])) pivot = r;
            if (Math.abs(a[pivot][col]) < 1e-300) throw new Exception("The fit is not determined by the points");
            double[] t = a[col];
            a[col] = a[pivot];
            a[pivot] = t;
            for (int r = 0; r < m; r++) {
                if (r == col) continue;
                double f = a[r][col] / a[col][col];
                for (int k = col; k <= m; k++) a[r][k] -= f * a[col][k];
            }
        }
        double[] result = new double[m];
        for (int r = 0; r < m; r++) result[r] = a[r][m] / a[r][r];
        return result;
    }

    /** Coefficients of sum a_k ((x - c) / s)^k as a polynomial in x. */
    private static double[] expand(double[] a, double c, double s) {
        double[] out = new double[a.length];
        for (int k = 0; k < a.length; k++) {
            double f = a[k] / Math.pow(s, k);
            double binom = 1;
            for (int j = 0; j <= k; j++) {
                out[j] += f * binom * Math.pow(-c, k - j);
                binom = binom * (k - j) / (j + 1);
            }
        }
        return out;
    }
}
