package valrenex.species.molecular;

import iras.error.ErrorHandler;
import iras.io.IrasFileReader;
import iras.misc.IrasString;
import iras.misc.NumberUtils;

import java.util.ArrayList;

/**
 * The file MoleculeTable parses a single table of nlte molecular data. Each
 * table represents the excited levels relative to an xrv value.
 * 
 */
public class MoleculeTable {

	// //////////////////////////////////////////////
	// //////////// CONSTANTS
	// //////////////////////////////////////////////
	private static final long serialVersionUID = 1L;

	// //////////////////////////////////////////////
	// //////////// MEMBERS
	// //////////////////////////////////////////////
	private ArrayList<MoleculeTableEntry> entries = new ArrayList<MoleculeTableEntry>();
	private double v = 0.0;
	private double r = 0.0;
	private Transition transition;
	private String filename;

	// //////////////////////////////////////////////
	// //////////// CONSTRUCTOR
	// //////////////////////////////////////////////
	public MoleculeTable(Transition _transition) {
		transition = _transition;
		initialize();
	}

	// //////////////////////////////////////////////
	// //////////// PUBLIC
	// //////////////////////////////////////////////
	private void initialize() {

	}

	public void dispose() {
		for (int i = 0; i < entries.size(); i++)
			entries.get(i).dispose();
		entries.clear();
		transition = null;
	}

	/**
	 * Parses a table file: the header gives v and r, the third line names the
	 * columns, and the remaining lines are the entries. Parse errors are
	 * reported, and the filename is then not recorded.
	 * 
	 * @param filename
	 * @return false if the filename is null or empty, or the file fails to parse
	 */
	public boolean load(String filename) {
		if (filename == null || filename.isEmpty())
			return false;
		entries.clear();
		IrasFileReader reader = new IrasFileReader();
		try {
			reader.open(filename);
			String buffer = reader.nextLine();
			// A null first line from an empty file throws here and is reported by the catch block.
			String[] strings = buffer.split("=");
			if (strings == null || strings.length != 2)
				throw new Exception("Invalid header in file: " + filename);
			strings = IrasString.split(strings[1], " ");
			v = NumberUtils.getDoubleValue(strings[0]);
			// The header value is expected to hold at least two space-separated numbers: v, then
			// r.
			r = NumberUtils.getDoubleValue(strings[1]);

			// The second line is skipped; the third line holds the column names.
			reader.nextLine();
			buffer = reader.nextLine();

			// Find the entry indices in the header.
			strings = IrasString.split(buffer, " ");
			int kIndex = -1;
			int jIndex = -1;
			for (int i = 0; i < strings.length; i++) {
				// Columns are matched by substring, so a transition name that is a prefix of
				// another can pick the wrong column. The last match wins.
				if (strings[i].contains("K(" + getTransition().getTransition()))
					kIndex = i;
				if (strings[i]
						.contains("J(" + getTransition().getTransition()))
					jIndex = i;
			}
			if (kIndex < 0 || jIndex < 0)
				throw new Exception(
						"Could not find selected transition in table");

			// Parse the entries.
			while (true) {
				buffer = reader.nextLine();
				if (buffer == null)
					break;
				if (buffer.isEmpty())
					continue;

				MoleculeTableEntry entry = new MoleculeTableEntry();
				// Rows that fail to parse or have a negative T are dropped without any message.
				if (entry.parse(buffer, kIndex, jIndex))
					entries.add(entry);
			}
		} catch (Exception e) {
			ErrorHandler.writeError(e);
			return false;
		} finally {
			reader.close();
		}
		// The filename is set only after a successful parse, so a failed table does not count as
		// a cache hit in MoleculeFactory.
		this.filename = filename;
		return true;
	}

	// //////////////////////////////////////////////
	// //////////// GET / SET
	// //////////////////////////////////////////////
	public ArrayList<MoleculeTableEntry> getEntries() {
		return entries;
	}

	public MoleculeTableEntry getEntry(double n, double T) {
		for (int i = 0; i < entries.size(); i++) {
			MoleculeTableEntry entry = entries.get(i);
			// Exact double match with a linear scan; returns null when the grid does not contain
			// the point.
			if (entry.getN() == n && entry.getT() == T)
				return entry;
		}
		return null;
	}

	public double getV() {
		return v;
	}

	public double getR() {
		return r;
	}

	public double getXrV() {
		if (entries.isEmpty())
			return 0.0;
		// Gives Infinity or NaN when v is 0, for example when the header failed to parse.
		double rov = r / v;
		// X is taken from the first entry only; all rows are assumed to share it.
		double X = entries.get(0).getX();
		return X * rov;
	}

	public String getFilename() {
		return filename;
	}

	public Transition getTransition() {
		return transition;
	}
}
