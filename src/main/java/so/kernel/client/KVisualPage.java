/*
 * A form page that places controls at fixed coordinates and styles them from defaults set
 * beforehand. The add methods apply the label, field or stripe defaults current at the moment of
 * adding, and text fields switch between field and focused styles as focus moves. Facets tie
 * controls to data fields and are kept in a list that commitFacets and destroy walk. In a desktop
 * stream, serialization replaces the page with a DesktopState of its enclosing form, and
 * saveDesktop and loadDesktop carry its content.
 */
package so.kernel.client;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.io.IOException;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.client.facets.AbstractVisualFacet;
import so.kernel.core.client.facets.LimitedDocument;
import so.kernel.core.client.facets.VisualFacetJCheckbox;
import so.kernel.core.client.facets.VisualFacetJComboBox;
import so.kernel.core.client.facets.VisualFacetJTextField;
import so.kernel.core.persistence.DesktopInputStream;
import so.kernel.core.persistence.DesktopOutputStream;
import so.swing.KComboBox;
import so.swing.KTextField;

/**
 * A page of a form. Controls are placed at fixed positions (add(x, y, w, h, ...)) and take the
 * page's default styles when added; facets bind them to the fields of the document or of the
 * page's attached data set. A page may instead fill itself with one scrolled component
 * (isBackgroundPaneUsed, createScrollPanel).
 */
public class KVisualPage extends JPanel {

	private static final long serialVersionUID = 1L;

	/** Borders the pages may use. */
	public static final List<Border> borders = List.of(BorderFactory.createEmptyBorder(0, 2, 0, 2),
		BorderFactory.createEtchedBorder());

	/**
	 * Set only in the constructor, which calls the overridable isBackgroundPaneUsed and
	 * createScrollPanel before a subclass's own fields are initialised. Overrides must not depend
	 * on those fields.
	 */
	private transient JScrollPane backgroundScrollPane;
	/**
	 * Made on the first getView and reused, so the form always gets the same scroll pane for this
	 * page.
	 */
	private transient JScrollPane view;
	private transient VisualDocument visualDocument;
	private transient DataSet attachedDataSet;
	/**
	 * Holds the facets created through this page; commitFacets and destroy reach only these.
	 */
	private final transient List<AbstractVisualFacet<?>> facets = new ArrayList<AbstractVisualFacet<?>>();

	private Color labelFg, labelBg, stripeFg, stripeBg, fieldFg, fieldBg, focusedFg, focusedBg;
	/**
	 * By default text fields are opaque in both states, and labels and stripes are transparent.
	 */
	private boolean labelOpaque, stripeOpaque, fieldOpaque = true, focusedOpaque = true;
	private Font labelFont, stripeFont, fieldFont;
	private Border labelBorder, stripeBorder, fieldBorder, focusedBorder;
	private GradientPaint stripeGradient;
	private ImageIcon backgroundImage;

	public KVisualPage() {
		// A null layout keeps the bounds the add methods set and lets getPreferredSize compute the
		// size from them.
		super(null);
		if (isBackgroundPaneUsed()) {
			backgroundScrollPane = new JScrollPane(createScrollPanel());
			add(backgroundScrollPane);
		}
	}

	/** Whether the page is filled by the scrolled component of createScrollPanel. */
	public boolean isBackgroundPaneUsed() {
		return false;
	}

	public JComponent createScrollPanel() {
		return new JPanel();
	}

	public JScrollPane getBackgroundScrollPane() {
		return backgroundScrollPane;
	}

	/** The component a form shows: the page, scrolled unless it scrolls itself. */
	Component getView() {
		if (backgroundScrollPane != null) {
			// A page with its own scroll pane is shown as it is, not wrapped again.
			return this;
		}
		if (view == null) {
			view = new JScrollPane(this);
		}
		return view;
	}

	public void doLayout() {
		super.doLayout();
		if (backgroundScrollPane != null) {
			// The null layout does not size children, so the background pane is stretched over the
			// whole page here.
			backgroundScrollPane.setBounds(0, 0, getWidth(), getHeight());
		}
	}

	/** With fixed positions, the size that shows every control. */
	public Dimension getPreferredSize() {
		if (backgroundScrollPane != null) {
			return backgroundScrollPane.getPreferredSize();
		}
		// Fixed positions are measured only when there is no layout manager and no size was set
		// explicitly.
		if (getLayout() != null || isPreferredSizeSet()) {
			return super.getPreferredSize();
		}
		Dimension d = new Dimension(getWidth(), getHeight());
		for (Component c : getComponents()) {
			// Starts from the current size and grows to each child's right and bottom edge plus 8.
			// A child at x 10 that is 100 wide, in a 50-wide page, gives width 118.
			d.width = Math.max(d.width, c.getX() + c.getWidth() + 8);
			d.height = Math.max(d.height, c.getY() + c.getHeight() + 8);
		}
		return d;
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (backgroundImage != null) {
			// Drawn once at the top-left, after the panel's background and before the children,
			// which Swing paints later.
			g.drawImage(backgroundImage.getImage(), 0, 0, this);
		}
	}

	void setVisualDocument(VisualDocument vd) {
		visualDocument = vd;
	}

	public VisualDocument getVisualDocument() {
		return visualDocument;
	}

	public Document getDocument() {
		return visualDocument == null ? null : visualDocument.getDocument();
	}

	public DataSet getAttachedDataSet() {
		return attachedDataSet;
	}

	void setAttachedDataSet(DataSet ds) {
		attachedDataSet = ds;
	}

	/** Binds the controls once the data set is attached. */
	public void initFacets() {
	}

	/** Registers the page's rules on the document once the window is open. */
	protected void initRules() {
	}

	/** Releases the page when it is removed. */
	protected void destroy() {
		// Each facet listens to its data field. The listener is removed so the field no longer
		// updates a discarded control.
		for (AbstractVisualFacet<?> f : facets) {
			f.getData().removeDataListener(f);
		}
		facets.clear();
	}

	/** Commits the values being edited. */
	void commitFacets() {
		for (AbstractVisualFacet<?> f : facets) {
			f.commit();
		}
	}

	private <F extends AbstractVisualFacet<?>> F facet(F f) {
		// Registration is what lets commitFacets and destroy reach the facet.
		facets.add(f);
		return f;
	}

	public AbstractVisualFacet<?> addFacet(JTextField field, DataField data, LimitedDocument format) {
		return facet(new VisualFacetJTextField(data, field, format));
	}

	public AbstractVisualFacet<?> addFacet(AbstractButton button, DataField data) {
		return facet(new VisualFacetJCheckbox(data, button));
	}

	void removeFacet(AbstractVisualFacet<?> f) {
		// Detaches and forgets one facet, as when a text field on a field is swapped for a check
		// box.
		f.getData().removeDataListener(f);
		facets.remove(f);
	}

	public void addFacetCheck(AbstractButton button, DataField data) {
		addFacet(button, data);
	}

	public void addFacetChoice(JComboBox<?> box, DataField data, Object[] choices) {
		// List.of throws NullPointerException for a null array or a null choice.
		facet(new VisualFacetJComboBox(data, box, List.of(choices)));
	}

	public KTextField getKTextField() {
		return new KTextField();
	}

	public KComboBox getKComboBox() {
		return new KComboBox();
	}

	/** Places a label. */
	public JLabel add(int x, int y, int w, int h, String text) {
		JLabel l = new JLabel(text);
		// Styles are taken when the control is added, so later calls to the default setters do not
		// restyle controls already placed.
		style(l, labelFg, labelBg, labelOpaque, labelFont, labelBorder);
		add(l);
		l.setBounds(x, y, w, h);
		return l;
	}

	/** Places a control under a name; text fields take the page's field styles. */
	public Component add(int x, int y, int w, int h, Component c, String name) {
		c.setName(name);
		if (c instanceof JTextField) {
			final JTextField tf = (JTextField) c;
			style(tf, fieldFg, fieldBg, fieldOpaque, fieldFont, fieldBorder);
			tf.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					// The font argument is null on focus changes, so the field keeps the font it
					// got when added.
					style(tf, focusedFg, focusedBg, focusedOpaque, null, focusedBorder);
				}

				public void focusLost(FocusEvent e) {
					style(tf, fieldFg, fieldBg, fieldOpaque, null, fieldBorder);
				}
			});
		} else if (c instanceof JComponent && labelFont != null) {
			// Other Swing controls take only the label font, and a component that is not a
			// JComponent is not styled.
			c.setFont(labelFont);
		}
		add(c);
		// Bounds are set after adding, and the null layout keeps them as given.
		c.setBounds(x, y, w, h);
		return c;
	}

	/** Places a title stripe. */
	public JLabel addTitleStripe(int x, int y, int w, int h, String text) {
		JLabel l = new JLabel(text) {
			private static final long serialVersionUID = 1L;

			protected void paintComponent(Graphics g) {
				// The gradient is filled first, then the label draws its text over it.
				if (stripeGradient != null) {
					((Graphics2D) g).setPaint(stripeGradient);
					g.fillRect(0, 0, getWidth(), getHeight());
				}
				super.paintComponent(g);
			}
		};
		// With a gradient the stripe is made transparent, so the label's own background fill does
		// not cover the gradient.
		style(l, stripeFg, stripeBg, stripeOpaque && stripeGradient == null, stripeFont, stripeBorder);
		add(l);
		l.setBounds(x, y, w, h);
		return l;
	}

	private static void style(JComponent c, Color fg, Color bg, boolean opaque, Font font, Border border) {
		if (fg != null) {
			c.setForeground(fg);
		}
		if (bg != null) {
			c.setBackground(bg);
		}
		// Opacity is always applied, while null colours, fonts and borders leave the component's
		// own.
		c.setOpaque(opaque);
		if (font != null) {
			c.setFont(font);
		}
		if (border != null) {
			c.setBorder(border);
		}
	}

	public void setBackgroundImage(ImageIcon icon, boolean tiled) {
		backgroundImage = icon;
	}

	public void setBackgroundImage(ImageIcon icon, int mode) {
		backgroundImage = icon;
	}

	/** Right-to-left layouts: the pages keep their positions. */
	public void setSupportRL(boolean b) {
	}

	public void setHorizontalFlip(boolean b) {
	}

	public void setDefaultJLabelColor(Color fg, Color bg, boolean opaque) {
		labelFg = fg;
		labelBg = bg;
		labelOpaque = opaque;
	}

	public void setDefaultJLabelFont(Font f) {
		labelFont = f;
	}

	public void setDefaultJLabelBorder(Border b) {
		labelBorder = b;
	}

	public void setDefaultKTitleStripeColor(Color fg, Color bg, boolean opaque) {
		stripeFg = fg;
		stripeBg = bg;
		stripeOpaque = opaque;
	}

	public void setDefaultKTitleStripeFont(Font f) {
		stripeFont = f;
	}

	public void setDefaultKTitleStripeBorder(Border b) {
		stripeBorder = b;
	}

	/** The title stripes' background: a gradient from (x1, y1) to (x2, y2). */
	public void setKTitleStripeBackgroundGradientFilter(int x1, int y1, Color c1, int x2, int y2, Color c2, int mode) {
		// Every stripe of this page reads it at paint time, but the transparency that lets it show
		// is fixed when each stripe is added. Its points are in the stripe's own coordinates.
		stripeGradient = new GradientPaint(x1, y1, c1, x2, y2, c2);
	}

	public void setDefaultJTextFieldColor(Color fg, Color bg, boolean opaque) {
		fieldFg = fg;
		fieldBg = bg;
		fieldOpaque = opaque;
	}

	public void setDefaultJTextFieldFont(Font f) {
		fieldFont = f;
	}

	public void setDefaultJTextFieldBorder(Border b) {
		fieldBorder = b;
	}

	public void setDefaultFocusedJTextFieldColor(Color fg, Color bg, boolean opaque) {
		focusedFg = fg;
		focusedBg = bg;
		focusedOpaque = opaque;
	}

	public void setDefaultFocusedJTextFieldBorder(Border b) {
		focusedBorder = b;
	}

	public boolean getDefaultJTextFieldOpaque() {
		return fieldOpaque;
	}

	public Color getDefaultJTextFieldForeground() {
		return fieldFg;
	}

	public Color getDefaultJTextFieldBackground() {
		return fieldBg;
	}

	public Border getDefaultJTextFieldBorder() {
		return fieldBorder;
	}

	public Font getDefaultJTextFieldFont() {
		return fieldFont;
	}

	public boolean getDefaultFocusedJTextFieldOpaque() {
		return focusedOpaque;
	}

	public Color getDefaultFocusedJTextFieldForeground() {
		return focusedFg;
	}

	public Color getDefaultFocusedJTextFieldBackground() {
		return focusedBg;
	}

	public Border getDefaultFocusedJTextFieldBorder() {
		return focusedBorder;
	}

	/** In a desktop stream the page is written as its place and its saveDesktop's output. */
	protected Object writeReplace() throws ObjectStreamException {
		// The page must sit inside a VisualForm. Otherwise the ancestor is null and
		// DesktopState.of fails, since it needs the form to find the page's index.
		return DesktopState.of((VisualForm) SwingUtilities.getAncestorOfClass(VisualForm.class, this), this);
	}

	/**
	 * Writes nothing by default. An override must write what its loadDesktop reads, in the same
	 * order.
	 */
	public void saveDesktop(DesktopOutputStream sos) throws IOException {
	}

	/**
	 * Called from DesktopState.readResolve with the bytes this page's saveDesktop wrote.
	 */
	public void loadDesktop(DesktopInputStream sis) throws IOException, ClassNotFoundException {
	}
}
