/*
 * Swing panel that plots one emitter's spectrum, shows figures derived from it, and lets the user
 * edit the emitter's temperature and radius. The constructor listens to the project's render
 * parameters, and setEmitter listens to the emitter and to its parameters; every such notification
 * leads to updatePanel, which fills the spinners and read-only fields and replots. Spinner actions
 * go the other way through updateEmitter, which writes the spinner values into the emitter
 * parameters. The shared update flag keeps these two directions from re-entering each other. Every
 * computed figure comes from a fresh Beam built by createBeam from the global render settings.
 */
package shape3d.components;

import iras.astronomy.AstronomyCalculator;
import iras.astronomy.Band;
import iras.astronomy.Beam;
import iras.astronomy.BlackBody;
import iras.components.IrasJSpinner;
import iras.events.ParametersChangedEvent;
import iras.events.ParametersChangedListener;
import iras.graph.Graph;
import iras.graph.data.GraphData;
import iras.graph.data.GraphPoint;
import iras.graph.mouse.GraphMouse;
import iras.misc.ScientificFormat;
import iras.units.SI;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.vecmath.Vector3d;

import telnoro.events.EmitterChangedEvent;
import telnoro.events.EmitterChangedListener;
import telnoro.project.Project;
import telnoro.project.data.Emitter;
import telnoro.project.data.EmitterParameters;
import telnoro.project.parameters.RenderParameters;

/**
 * Listener of two kinds: render and emitter parameter changes arrive through parametersChanged,
 * and emitter changes through emitterChanged, and both simply refresh the panel.
 */
public class EmitterGraph extends JPanel implements ParametersChangedListener, EmitterChangedListener {
	/**
	 * Stays null until setEmitter is called; updatePanel, updateEmitter and plot return early
	 * while it is null.
	 */
	private Emitter emitter = null;
	/**
	 * Re-entrancy guard shared by updatePanel and updateEmitter. Setting spinner values inside
	 * updatePanel can fire spinner actions, and those calls must return at once instead of writing
	 * the same values back.
	 */
	private boolean update = false;
	/**
	 * One formatter instance is used both for the graph's tick labels and for all seven result
	 * fields, so changing the pattern changes both.
	 */
	private ScientificFormat format = new ScientificFormat("0.##");

	/**
	 * initComponents must run first because it creates the graph that the following lines
	 * configure. Registering with the render parameters means a change to the wavelength range or
	 * band count refreshes this panel even when no emitter is set, in which case updatePanel
	 * returns without doing anything.
	 */
	public EmitterGraph() {
		initComponents();
		graph.getXAxis().setName("Wavelength (m)");
		graph.getYAxis().setName("Energy (W/str/m)");
		// One GraphMouse instance is registered for clicks, wheel and motion, so it receives all
		// three kinds of mouse input on the graph.
		GraphMouse mouse = new GraphMouse();
		graph.addMouseListener(mouse);
		graph.addMouseWheelListener(mouse);
		graph.addMouseMotionListener(mouse);
		graph.getParameters().sFormat = format;
		graph.getParameters().showGrid = false;
		graph.getParameters().numTickmarks = 5;
		graph.getParameters().margines.top = 20;
		graph.getParameters().labelSize = 14;
		// The parameter fields above are changed in place, and update() is called once after all
		// of them.
		graph.getParameters().update();
		Project.instance().getParameters().renderParam.addChangedListener(this);
	}
	
	public void setEmitter(Emitter emitter) {
		// Both listeners are removed from the old emitter here.
		if (this.emitter != null) {
			this.emitter.getParameters().removeChangedListener(this);
			this.emitter.removeChangedListener(this);
		}
		this.emitter = emitter;
		// Listening to both the parameters and the emitter itself covers edits to temperature or
		// radius as well as other emitter changes, such as its position, which createBeam reads.
		this.emitter.getParameters().addChangedListener(this);
		this.emitter.addChangedListener(this);
		// updatePanel fills the spinners from the new emitter. The update flag it sets keeps the
		// resulting spinner actions from writing the values straight back.
		updatePanel();
	}
	
	/**
	 * Builds a new beam at the emitter's position pointing along +z. It spans the render
	 * parameters' minimum to maximum wavelength in getNumBands bands, and emitter.emmit fills it.
	 * Each caller gets its own beam, so one updatePanel emits several times (flux twice through
	 * getLuminosity, then ionizing photons and plot). Returns null when no emitter is set.
	 */
	private Beam createBeam() {
		if (emitter == null)
			return null;
		RenderParameters param = Project.instance().getParameters().renderParam;
		double minLambda = param.getMinWavelength();
		double maxLambda = param.getMaxWavelength();
		int num = param.getNumBands();
		Beam beam = new Beam(emitter.getPosition(), new Vector3d(0,0,1), minLambda, maxLambda, num);
		emitter.emmit(beam);
		return beam;
	}
	
	/**
	 * Sums intensity × π × frequency width over all bands. For example, a band with intensity 2
	 * and width 3 Hz adds 2·π·3 ≈ 18.85. There is no null check on the beam, so callers must have
	 * an emitter set; updatePanel guarantees this.
	 */
	private double getFlux() {
		double f = 0;
		Beam beam = createBeam();
		Band[] bands = beam.getBands();
		for (int i = 0; i < bands.length; i++) {
			Band band = bands[i];
			double dv = band.getFreqWidth();
			f += band.getIntensity() * Math.PI * dv;
		}
		return f;
	}
	
	/**
	 * The photon count is area 4πr² × beam.numPhotons(0, cutoff) × π, with the cutoff wavelength
	 * derived from 13.6 eV. The variable h is assigned but never used.
	 */
	private double getIonizingPhotons() {
		double n = 0;
		double h = SI.h;
		Beam beam = createBeam();
		double eV = 13.6;
		// 13.6 × 1.602176e-19 ≈ 2.179e-18 J. Dividing by SI.h gives the frequency, and SI.c
		// divided by that frequency gives about 9.12e-8 m, the same 91.2 nm used for the marker in
		// plot.
		double energy = eV*1.602176e-19;
		double freq = energy/SI.h;
		double wavelength = SI.c/freq;
		double r = emitter.getParameters().getRadius();
		double area = 4*Math.PI*(r*r);
		n = area*beam.numPhotons(0, wavelength);
		n *= Math.PI;
		return n;
	}
	
	/**
	 * Computed directly from the parameters without a beam: T⁴ × SI.sigma × scale. For example, T
	 * = 10000 K gives T⁴ = 1e16 before the two factors.
	 */
	private double getTheoreticalFlux() {
		double f = Math.pow(emitter.getParameters().getTemperature(), 4)*SI.sigma*emitter.getParameters().getScale();
		return f;
	}
	
	/**
	 * Model flux times the sphere area 4πR². With R = 1 m the factor is about 12.57.
	 */
	private double getLuminosity() {
		double l = 0;
		l = getFlux();
		l *= 4*Math.PI*Math.pow(emitter.getParameters().getRadius(), 2);
		return l;
	}
	
	/**
	 * Same sphere-area factor as getLuminosity, applied to the theoretical flux so that the Model
	 * and Theory columns can be compared.
	 */
	private double getTheoreticalLuminosity() {
		double l = 0;
		l = getTheoreticalFlux();
		l *= 4*Math.PI*Math.pow(emitter.getParameters().getRadius(), 2);
		return l;
	}

	/**
	 * Passes the cutoff frequency, not a wavelength, to AstronomyCalculator.ionizingPhotons
	 * together with radius and temperature. The result is then multiplied by the emitter's scale,
	 * as in getTheoreticalFlux.
	 */
	private double getTheoreticalIonizingPhotons() {
		double eV = 13.6;
		double energy = eV*1.602176e-19;
		double freq = energy/SI.h;
		double value = AstronomyCalculator.ionizingPhotons(emitter.getParameters().getRadius(), emitter.getParameters().getTemperature(), freq)*emitter.getParameters().getScale();
		return value;
	}
	
	/**
	 * The result goes into maxFreqField, which sits under the λmax label, so the shown value is a
	 * wavelength in metres.
	 */
	private double getLambdaMax() {
		BlackBody bb = new BlackBody(emitter.getParameters().getTemperature());
		return bb.getLambdaMax();
	}
	
	/**
	 * Runs only when no other update is in progress and an emitter is set. Filling the spinners
	 * first fires their actions, and those calls return because the flag is already set. The
	 * fields are filled in order, so an exception leaves all later fields and the plot unchanged.
	 * The flag is cleared after the catch, so a failing step does not lock the panel.
	 */
	protected void updatePanel() {
		if (update || emitter == null)
			return;
		update = true;
		try {
			EmitterParameters param = emitter.getParameters();
			temperatureSpinner.setValue(param.getTemperature());
			radiusSpinner.setValue(param.getRadius());
			fluxField.setText(format.format(getFlux()));
			luminosityField.setText(format.format(getLuminosity()));
			maxFreqField.setText(format.format(getLambdaMax()));
			fluxTField.setText(format.format(getTheoreticalFlux()));
			luminosityTField.setText(format.format(getTheoreticalLuminosity()));
			photonsField.setText(format.format(getIonizingPhotons()));
			numTField.setText(format.format(getTheoreticalIonizingPhotons()));
			plot();
		} catch (Exception ex) {
		}
		update = false;
	}
	
	/**
	 * Copies the spinner values into the emitter parameters and replots before param.update(). If
	 * that update notifies this panel, the call returns because the flag is still set. The
	 * explicit updatePanel at the end, after the flag is cleared, then refreshes all derived
	 * fields.
	 */
	protected void updateEmitter() {
		if (update || emitter == null)
			return;
		update = true;
		try {
			EmitterParameters param = emitter.getParameters();
			param.setTemperature(temperatureSpinner.getValue());
			param.setRadius(radiusSpinner.getValue());
			plot();
			// If param.update() notifies listeners, the other listeners of these parameters react
			// here as well.
			param.update();
		} catch (Exception ex) {
		}
		update = false;
		updatePanel();
	}
	
	/**
	 * Builds its own beam and converts each band's intensity in place by frequency width × π × r²
	 * / wavelength width before plotting. For example, a width of 1e12 Hz, a width of 1e-9 m and r
	 * = 1 m give a factor of π·1e21. All previous data is removed, so each call redraws from
	 * scratch.
	 */
	private void plot() {
		if (emitter == null)
			return;
		Beam beam = createBeam();
		double r = emitter.getParameters().getRadius();
		Band[] bands = beam.getBands();
		for (int i = 0; i < bands.length; i++) {
			Band band = bands[i];
			double vwidth = band.getFreqWidth();
			double wwidth = band.getWidth();
			double scale = vwidth*Math.PI*r*r/wwidth;
			band.scaleIntensity(scale);
		}
		graph.removeAllData();
		GraphData data = new GraphData();
		double value = 0;
		// The bands are fetched again after scaling, so the points below use the scaled
		// intensities.
		bands = beam.getBands();
		for (int i = 0; i < bands.length; i++) {
			Band band = bands[i];
			double x = band.getWavelength();
			double y = band.getIntensity();
			GraphPoint p = new GraphPoint(x, y);
			data.add(p);
		}
		graph.addData(data);
		// vertical marker at the Lyman limit (91.2 nm)
		GraphData lData = new GraphData();
		lData.getParameters().selectedColor = Color.ORANGE;
		// The marker's vertical extent is taken from the spectrum's current y range, so it always
		// spans the plotted curve. It is built on every call but only added when the checkbox is
		// ticked.
		lData.add(new GraphPoint(91.2e-9, data.getRange().getMax().y));
		lData.add(new GraphPoint(91.2e-9, data.getRange().getMin().y));
		if (lymanCheckBox.isSelected())
			graph.addData(lData);
		// The range is recomputed after all data is added, so the axes fit the spectrum and any
		// marker.
		graph.resetRange();
	}
	
	/**
	 * Fired both by the project's render parameters and by the current emitter's parameters.
	 * Either way the whole panel is refreshed, and the update flag stops loops.
	 */
	public void parametersChanged(ParametersChangedEvent evt) {
		updatePanel();
	}

	public void emitterChanged(EmitterChangedEvent evt) {
		updatePanel();
	}
	
	/**
	 * Builds a main panel with the graph taking all spare space, a separator in row 1 and the
	 * parameters panel in row 2. The parameters panel holds three titled sub-panels from left to
	 * right: Parameters, Model and Theory.
	 */
	private void initComponents() {//GEN-BEGIN:initComponents
		mainPanel = new JPanel();
		graph = new iras.graph.Graph();
		parametersPanel = new JPanel();
		jPanel1 = new JPanel();
		luminosityField = new JTextField();
		jLabel11 = new JLabel();
		fluxField = new JTextField();
		jLabel3 = new JLabel();
		photonsField = new JTextField();
		jLabel4 = new JLabel();
		jPanel2 = new JPanel();
		jLabel10 = new JLabel();
		fluxTField = new JTextField();
		jLabel5 = new JLabel();
		luminosityTField = new JTextField();
		jLabel2 = new JLabel();
		numTField = new JTextField();
		jLabel8 = new JLabel();
		maxFreqField = new JTextField();
		jPanel3 = new JPanel();
		jLabel1 = new JLabel();
		temperatureSpinner = new iras.components.IrasJSpinner();
		radiusSpinner = new iras.components.IrasJSpinner();
		jLabel9 = new JLabel();
		jLabel7 = new JLabel();
		lymanCheckBox = new JCheckBox();
		jSeparator1 = new JSeparator();
		
		setMinimumSize(new Dimension(100, 100));
		setLayout(new GridBagLayout());
		
		mainPanel.setLayout(new GridBagLayout());

		GridBagConstraints gridBagConstraints1;
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.weighty = 1.0;
		// Weights of 1 in both directions let the graph take all extra space, so the rows below
		// keep only their preferred height.
		mainPanel.add(graph, gridBagConstraints1);
		
		parametersPanel.setLayout(new GridBagLayout());
		
		jPanel1.setBorder(BorderFactory.createTitledBorder("Model"));
		jPanel1.setOpaque(false);
		jPanel1.setLayout(new GridBagLayout());
		
		// Every result field is read-only and is filled only by updatePanel.
		luminosityField.setEditable(false);
		luminosityField.setMinimumSize(new Dimension(80, 20));
		luminosityField.setPreferredSize(new Dimension(80, 20));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints1.insets = new Insets(0, 0, 5, 0);
		jPanel1.add(luminosityField, gridBagConstraints1);
		
		jLabel11.setText("<html>F (Js<sup>-1</sup>m<sup>-2</sup>)</html>");
		jLabel11.setMaximumSize(new Dimension(100, 14));
		jLabel11.setMinimumSize(new Dimension(100, 20));
		jLabel11.setPreferredSize(new Dimension(100, 20));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints1.insets = new Insets(0, 0, 5, 0);
		jPanel1.add(jLabel11, gridBagConstraints1);
		
		fluxField.setEditable(false);
		fluxField.setMinimumSize(new Dimension(80, 20));
		fluxField.setPreferredSize(new Dimension(80, 20));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints1.insets = new Insets(0, 0, 5, 0);
		jPanel1.add(fluxField, gridBagConstraints1);
		
		jLabel3.setText("<html>N<sub>u</sub</html>");
		jLabel3.setMaximumSize(new Dimension(100, 14));
		jLabel3.setMinimumSize(new Dimension(100, 20));
		jLabel3.setPreferredSize(new Dimension(100, 20));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints1.insets = new Insets(0, 0, 5, 0);
		jPanel1.add(jLabel3, gridBagConstraints1);
		
		photonsField.setEditable(false);
		photonsField.setMinimumSize(new Dimension(80, 20));
		photonsField.setPreferredSize(new Dimension(80, 20));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.weighty = 1.0;
		gridBagConstraints1.insets = new Insets(0, 0, 5, 0);
		jPanel1.add(photonsField, gridBagConstraints1);
		
		jLabel4.setText("<html>L (Js<sup>-1</sup>)</html>");
		jLabel4.setMaximumSize(new Dimension(100, 14));
		jLabel4.setMinimumSize(new Dimension(100, 20));
		jLabel4.setPreferredSize(new Dimension(100, 20));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints1.insets = new Insets(0, 0, 5, 0);
		jPanel1.add(jLabel4, gridBagConstraints1);
		
		// The Model panel sits in column 1. Its rows start at 1 (flux, luminosity, photons),
		// leaving row 0 empty.
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints1.insets = new Insets(0, 0, 0, 10);
		parametersPanel.add(jPanel1, gridBagConstraints1);
		
		jPanel2.setBorder(BorderFactory.createTitledBorder("Theory"));
		jPanel2.setOpaque(false);
		jPanel2.setLayout(new GridBagLayout());
		
		jLabel10.setText("<html>F (Js<sup>-1</sup>m<sup>-2</sup>)</html>");
		jLabel10.setMaximumSize(new Dimension(100, 14));
		jLabel10.setMinimumSize(new Dimension(100, 20));
		jLabel10.setPreferredSize(new Dimension(100, 20));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints1.insets = new Insets(0, 0, 5, 0);
		jPanel2.add(jLabel10, gridBagConstraints1);
		
		fluxTField.setEditable(false);
		fluxTField.setMinimumSize(new Dimension(80, 20));
		fluxTField.setPreferredSize(new Dimension(80, 20));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints1.insets = new Insets(0, 0, 5, 0);
		jPanel2.add(fluxTField, gridBagConstraints1);
		
		jLabel5.setText("<html>L(Js<sup>-1</sup>)</html>");
		jLabel5.setMaximumSize(new Dimension(100, 14));
		jLabel5.setMinimumSize(new Dimension(100, 20));
		jLabel5.setPreferredSize(new Dimension(100, 20));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints1.insets = new Insets(0, 0, 5, 0);
		jPanel2.add(jLabel5, gridBagConstraints1);
		
		luminosityTField.setEditable(false);
		luminosityTField.setMinimumSize(new Dimension(80, 20));
		luminosityTField.setPreferredSize(new Dimension(80, 20));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints1.insets = new Insets(0, 0, 5, 0);
		jPanel2.add(luminosityTField, gridBagConstraints1);
		
		jLabel2.setText("<html>N<sub>u</sub></html>");
		jLabel2.setMaximumSize(new Dimension(100, 14));
		jLabel2.setMinimumSize(new Dimension(100, 20));
		jLabel2.setPreferredSize(new Dimension(100, 20));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints1.insets = new Insets(0, 0, 5, 0);
		jPanel2.add(jLabel2, gridBagConstraints1);
		
		numTField.setEditable(false);
		numTField.setMinimumSize(new Dimension(80, 20));
		numTField.setPreferredSize(new Dimension(80, 20));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints1.insets = new Insets(0, 0, 5, 0);
		jPanel2.add(numTField, gridBagConstraints1);
		
		jLabel8.setText("<html>  &#955 <sub>max</sub>(m)</html>");
		jLabel8.setMaximumSize(new Dimension(100, 14));
		jLabel8.setMinimumSize(new Dimension(100, 20));
		jLabel8.setPreferredSize(new Dimension(100, 20));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints1.insets = new Insets(0, 0, 5, 0);
		jPanel2.add(jLabel8, gridBagConstraints1);
		
		maxFreqField.setEditable(false);
		maxFreqField.setMinimumSize(new Dimension(80, 20));
		maxFreqField.setPreferredSize(new Dimension(80, 20));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.weighty = 1.0;
		gridBagConstraints1.insets = new Insets(0, 0, 5, 0);
		jPanel2.add(maxFreqField, gridBagConstraints1);
		
		// The Theory panel is the only sub-panel with weights, so it takes any extra width in the
		// parameters row.
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 2;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.weighty = 1.0;
		parametersPanel.add(jPanel2, gridBagConstraints1);
		
		jPanel3.setBorder(BorderFactory.createTitledBorder("Parameters"));
		jPanel3.setOpaque(false);
		jPanel3.setLayout(new GridBagLayout());
		
		jLabel1.setText("Lyman Limit:");
		jLabel1.setMaximumSize(new Dimension(100, 14));
		jLabel1.setMinimumSize(new Dimension(100, 20));
		jLabel1.setPreferredSize(new Dimension(100, 20));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints1.insets = new Insets(0, 0, 5, 0);
		jPanel3.add(jLabel1, gridBagConstraints1);
		
		// Both spinners step by 1000.0, for kelvin and for metres alike.
		temperatureSpinner.setIncrement(1000.0);
		temperatureSpinner.setMaximumSize(new Dimension(80, 20));
		temperatureSpinner.setMinimumSize(new Dimension(80, 20));
		temperatureSpinner.setPreferredSize(new Dimension(80, 20));
		// Spinner actions go through updateEmitter, which ignores them while updatePanel is
		// filling the spinners.
		temperatureSpinner.addActionListener(new ActionListener() {
	public void actionPerformed(ActionEvent evt) {
		temperatureSpinnerActionPerformed(evt);
	}
});

gridBagConstraints1 = new GridBagConstraints();
gridBagConstraints1.gridx = 1;
gridBagConstraints1.gridy = 0;
gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
gridBagConstraints1.insets = new Insets(0, 0, 5, 0);
jPanel3.add(temperatureSpinner, gridBagConstraints1);

radiusSpinner.setIncrement(1000.0);
radiusSpinner.setMaximumSize(new Dimension(80, 20));
radiusSpinner.setMinimumSize(new Dimension(80, 20));
radiusSpinner.setPreferredSize(new Dimension(80, 20));
radiusSpinner.addActionListener(new ActionListener() {
	public void actionPerformed(ActionEvent evt) {
		radiusSpinnerActionPerformed(evt);
	}
});

gridBagConstraints1 = new GridBagConstraints();
gridBagConstraints1.gridx = 1;
gridBagConstraints1.gridy = 1;
gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
gridBagConstraints1.insets = new Insets(0, 0, 5, 0);
jPanel3.add(radiusSpinner, gridBagConstraints1);

jLabel9.setText("Temperature (K)");
jLabel9.setMaximumSize(new Dimension(100, 14));
jLabel9.setMinimumSize(new Dimension(100, 20));
jLabel9.setPreferredSize(new Dimension(100, 20));
gridBagConstraints1 = new GridBagConstraints();
gridBagConstraints1.gridx = 0;
gridBagConstraints1.gridy = 0;
gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
gridBagConstraints1.insets = new Insets(0, 0, 5, 0);
jPanel3.add(jLabel9, gridBagConstraints1);

jLabel7.setText("Radius (m)");
jLabel7.setMaximumSize(new Dimension(100, 14));
jLabel7.setMinimumSize(new Dimension(100, 20));
jLabel7.setPreferredSize(new Dimension(100, 20));
gridBagConstraints1 = new GridBagConstraints();
gridBagConstraints1.gridx = 0;
gridBagConstraints1.gridy = 1;
gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
gridBagConstraints1.insets = new Insets(0, 0, 5, 0);
jPanel3.add(jLabel7, gridBagConstraints1);

lymanCheckBox.setOpaque(false);
// Toggling only replots. The numeric fields do not depend on the checkbox, so updatePanel is not
// needed.
lymanCheckBox.addActionListener(new ActionListener() {
	public void actionPerformed(ActionEvent evt) {
		lymanCheckBoxActionPerformed(evt);
	}
});

gridBagConstraints1 = new GridBagConstraints();
gridBagConstraints1.gridx = 1;
gridBagConstraints1.gridy = 2;
gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
gridBagConstraints1.weightx = 1.0;
gridBagConstraints1.weighty = 1.0;
jPanel3.add(lymanCheckBox, gridBagConstraints1);

gridBagConstraints1 = new GridBagConstraints();
gridBagConstraints1.gridx = 0;
gridBagConstraints1.gridy = 0;
gridBagConstraints1.fill = GridBagConstraints.BOTH;
gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
gridBagConstraints1.insets = new Insets(0, 0, 0, 10);
// Column 0 with a right inset of 10 puts the editable Parameters panel to the left of Model and
// Theory.
parametersPanel.add(jPanel3, gridBagConstraints1);

gridBagConstraints1 = new GridBagConstraints();
gridBagConstraints1.gridx = 0;
gridBagConstraints1.gridy = 2;
gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
mainPanel.add(parametersPanel, gridBagConstraints1);

gridBagConstraints1 = new GridBagConstraints();
gridBagConstraints1.gridx = 0;
gridBagConstraints1.gridy = 1;
gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
gridBagConstraints1.insets = new Insets(10, 0, 10, 0);
mainPanel.add(jSeparator1, gridBagConstraints1);

gridBagConstraints1 = new GridBagConstraints();
gridBagConstraints1.fill = GridBagConstraints.BOTH;
gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
gridBagConstraints1.weightx = 1.0;
gridBagConstraints1.weighty = 1.0;
add(mainPanel, gridBagConstraints1);


		
	}//GEN-END:initComponents
	
	/**
	 * Commits the new temperature to the emitter and then refreshes everything through
	 * updateEmitter.
	 */
	private void temperatureSpinnerActionPerformed(ActionEvent evt) {//GEN-FIRST:event_temperatureSpinnerActionPerformed
		updateEmitter();
	}//GEN-LAST:event_temperatureSpinnerActionPerformed

	/**
	 * Same path as the temperature spinner. Both spinners are always written together, so either
	 * action writes both values.
	 */
	private void radiusSpinnerActionPerformed(ActionEvent evt) {//GEN-FIRST:event_radiusSpinnerActionPerformed
		updateEmitter();
	}//GEN-LAST:event_radiusSpinnerActionPerformed

	/**
	 * plot checks for a null emitter itself, so toggling before setEmitter does nothing.
	 */
	private void lymanCheckBoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_lymanCheckBoxActionPerformed
		plot();
	}//GEN-LAST:event_lymanCheckBoxActionPerformed
	
	// Variables declaration - do not modify//GEN-BEGIN:variables
	private iras.graph.Graph graph;
	private JLabel jLabel1;
	private JLabel jLabel10;
	private JLabel jLabel11;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabel7;
	private JLabel jLabel8;
	private JLabel jLabel9;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JSeparator jSeparator1;
	/**
	 * Read on each plot call to decide whether the 91.2 nm marker is added.
	 */
	private JCheckBox lymanCheckBox;
	private JPanel mainPanel;
	/**
	 * Holds the peak wavelength from getLambdaMax, not a frequency.
	 */
	private JTextField maxFreqField;
	private JPanel parametersPanel;
	private JTextField fluxField;
	private JTextField fluxTField;
	private JTextField luminosityField;
	private JTextField luminosityTField;
	private JTextField numTField;
	private JTextField photonsField;
	/**
	 * Value is read as the radius in metres by updateEmitter and set from the emitter by
	 * updatePanel.
	 */
	private iras.components.IrasJSpinner radiusSpinner;
	/**
	 * Value is read as the temperature in kelvin by updateEmitter and set from the emitter by
	 * updatePanel.
	 */
	private iras.components.IrasJSpinner temperatureSpinner;
	// End of variables declaration//GEN-END:variables

}
