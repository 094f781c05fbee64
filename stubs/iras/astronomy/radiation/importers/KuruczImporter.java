// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.astronomy.radiation.importers;

import iras.astronomy.AstronomyCalculator;
import iras.astronomy.radiation.input.AtomicLine;
import iras.astronomy.radiation.input.LineConstraints;
import iras.astronomy.radiation.input.LineData;
import iras.chemistry.elements.Element;
import iras.misc.NumberUtils;
import iras.units.SI;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import javax.vecmath.Point2d;

/**
 * Reads the atomic line list that ships as the class-path resource {@value #RESOURCE} (next to
 * this class). Each line holds, as in Kurucz line lists: wavelength (nm), log(gf), code Z.ion
 * (e.g. 20.01 = Ca II), then energy (cm^-1), J and label of each of the two levels.
 */
public class KuruczImporter extends DataImporter {

    private static final long serialVersionUID = 1L;

    /** Name of the line list resource. */
    static final String RESOURCE = "kurucz.dat";

    public KuruczImporter() {
    }

    /**
     * The lines of element (its atomic number and ionisation stage) inside the wavelength window
     * of constraints, with every level of the ion for the partition function; null if the list
     * cannot be read or has no line of the ion.
     */
    @Override
    public LineData getLineInput(Element element, LineConstraints constraints) {
        if (element == null) {
            return null;
        }
        int ion = Math.max(element.getIonization(), 0);
        Point2d window = constraints.getWavelengths();
        String species = element.getSymbol() + " " + NumberUtils.toRoman(ion + 1);
        LineData data = new LineData(element.getMass());
        ArrayList<AtomicLine.Level> levels = new ArrayList<AtomicLine.Level>();
        try (InputStream in = KuruczImporter.class.getResourceAsStream(RESOURCE)) {
            if (in == null) {
                return null;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            String s;
            while ((s = reader.readLine()) != null) {
                s = s.trim();
                if (s.isEmpty() || s.startsWith("#")) {
                    continue;
                }
                String[] f = s.split("\\s+");
                double code = Double.parseDouble(f[2]);
                int z = (int) Math.floor(code);
                int stage = (int) Math.round((code - z) * 100);
                if (z != element.getAtomicNumber() || stage != ion) {
                    continue;
                }
                AtomicLine.Level a = level(levels, f[3], f[4], f[5]);
                AtomicLine.Level b = level(levels, f[6], f[7], f[8]);
                AtomicLine.Level upper = a.getE() > b.getE() ? a : b;
                AtomicLine.Level lower = a.getE() > b.getE() ? b : a;
                double w = Double.parseDouble(f[0]) * 1e-9;
                if (w < window.x || w > window.y) {
                    continue;
                }
                double logGF = Double.parseDouble(f[1]);
                // g_i f_ik = 1.4992e4 lambda^2 g_k A_ki
                double aki = Math.pow(10, logGF - AstronomyCalculator.logGF(w, 1, upper.getG()));
                data.addTransition(new AtomicLine(species, w, aki, upper, lower));
            }
        } catch (Exception e) {
            return null;
        }
        if (levels.isEmpty()) {
            return null;
        }
        for (AtomicLine.Level l : levels) {
            data.addLevel(l);
        }
        return data;
    }

    /** The level with this energy (cm^-1) and J from levels, added if new. */
    private static AtomicLine.Level level(ArrayList<AtomicLine.Level> levels, String energy, String j, String label) {
        // Negative energies mark predicted levels in Kurucz lists.
        double e = Math.abs(Double.parseDouble(energy)) * 100 * SI.h * SI.c;
        double g = 2 * Double.parseDouble(j) + 1;
        for (AtomicLine.Level l : levels) {
            if (l.getG() == g && Math.abs(l.getE() - e) <= 1e-6 * Math.max(e, 1e-30)) {
                return l;
            }
        }
        AtomicLine.Level l = new AtomicLine.Level(g, e, label);
        levels.add(l);
        return l;
    }
}
