/*
 * Paints a plain text view with a color and font for each token that a lexer over the view's
 * document reports. During each paint, the first scanTo call sets the lexer's range once, and
 * later calls only move the lexer forward, so draw calls inside one paint must ask for offsets
 * that do not go backwards. Both draw methods join consecutive tokens that share a style and draw
 * each run with one drawTabbedText call, returning the x position after the last run. paint clears
 * the flag after drawing, so the next paint sets a fresh range.
 */
package app.cyvobex;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Shape;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.PlainView;
import javax.swing.text.Segment;
import javax.swing.text.Style;
import javax.swing.text.Utilities;

/**
 * Implements a highlighted view.
 */
public class SyntaxView extends PlainView {

	/**
	 * The lexical analyzer of this view.
	 */
	private XmlLexer lexer;

	/**
	 * The styles applied to this view.
	 */
	private StyleSet styles = null;

	/**
	 * A flag that sais the range have been applied to the parser.
	 */
	private boolean rangeApplied;

	/**
	 * Create an instance of SyntaxView.
	 */
	public SyntaxView(StyleSet aStyles, Element elem) {
		super(elem);
		
		styles = aStyles;
		
		// The cast requires the element's document to be an XmlDocument; any other document throws
		// ClassCastException here.
		XmlDocument doc = (XmlDocument)getDocument();
		
		try {
			lexer = new XmlLexer(doc);
		} catch (Exception e) {
			lexer = null;
		}
		
		rangeApplied = false;
	}

	/**
	 * @see javax.swing.text.View#paint(Graphics, Shape)
	 */
	@Override
	public void paint(Graphics g, Shape a) {
		super.paint(g, a);
		// Cleared after drawing so the next paint sets the lexer range again from its own first
		// drawn offset.
		rangeApplied = false;
	}

	/**
	 * @see javax.swing.text.PlainView#drawUnselectedText(Graphics, int, int,
	 *      int, int)
	 */
	@Override
	protected int drawUnselectedText(Graphics g, int x, int y, int p0, int p1)
		throws BadLocationException {
		
		Document doc = getDocument();
		Style curStyle = null;
		int segmentStart = p0;

		for (int pos = p0; pos < p1;) {
			scanTo(pos);

			// Clamps the token to the drawn range: with p0=10, p1=20 and tokens ending at 14 then
			// 25, the loop visits 10 to 14, then 14 to 20.
			int scanEnd = Math.min(lexer.getEndOffset(), p1);

			// If the lexer's end does not pass pos, the rest of the range becomes one piece, so
			// the loop still ends.
			if (scanEnd <= pos) {
				scanEnd = p1;
			}

			Style newStyle = styles.getStyle(lexer.token);

			// Text is drawn only when the style changes, so tokens with equal styles build up one
			// run starting at segmentStart.
			if (newStyle != curStyle) {
				if (curStyle != null) {
					g.setColor(styles.getForeground(curStyle));
					g.setFont(styles.getFont(curStyle));

					Segment segment = getLineBuffer();

					doc.getText(segmentStart, pos - segmentStart, segment);
					x = Utilities.drawTabbedText(segment, x, y, g, this, segmentStart);

					segmentStart = pos;
				}
			}

			curStyle = newStyle;
			pos = scanEnd;
		}

		// Draws the last pending run, from segmentStart to p1, in the final style.
		g.setColor(styles.getForeground(curStyle));
		g.setFont(styles.getFont(curStyle));

		Segment segment = getLineBuffer();
		doc.getText(segmentStart, p1 - segmentStart, segment);
		
		return Utilities.drawTabbedText(segment, x, y, g, this, segmentStart);
	}

	/**
	 * @see javax.swing.text.PlainView#drawSelectedText(Graphics, int, int, int,
	 *      int)
	 */
	@Override
	protected int drawSelectedText(Graphics g, int x, int y, int p0, int p1)
		throws BadLocationException {
		
		Document doc = getDocument();
		Style curStyle = null;
		int segmentStart = p0;

		// Selected text is always black; only the font follows the token style.
		g.setColor(Color.black);

		for (int pos = p0; pos < p1;) {
			scanTo(pos);

			int scanEnd = Math.min(lexer.getEndOffset(), p1);

			if (scanEnd <= pos) {
				scanEnd = p1;
			}

			Style newStyle = styles.getStyle(lexer.token);

			if (newStyle != curStyle) {
				if (curStyle != null) {
					g.setFont(styles.getFont(curStyle));

					Segment segment = getLineBuffer();

					doc.getText(segmentStart, pos - segmentStart, segment);
					x = Utilities.drawTabbedText(segment, x, y, g, this, segmentStart);

					segmentStart = pos;
				}
			}

			curStyle = newStyle;
			pos = scanEnd;
		}

		g.setFont(styles.getFont(curStyle));

		Segment segment = getLineBuffer();
		doc.getText(segmentStart, p1 - segmentStart, segment);
		return Utilities.drawTabbedText(segment, x, y, g, this, segmentStart);
	}

	/**
	 * Scan the document.
	 */
	private void scanTo(int offset) {
		try {
			if (!rangeApplied) {
				XmlDocument doc = (XmlDocument)getDocument();
				
				// The first call in each paint starts lexing at the offset getTagEnd returns for
				// the first drawn position and runs to the document length.
				lexer.setRange(doc.getTagEnd(offset), doc.getLength());
				
				rangeApplied = true;
			}
		
			// If the current token already ends past offset, nothing is scanned.
			while (lexer.getEndOffset() <= offset) {
				lexer.scan();
			}
		} catch (Throwable th) {
			// Errors are printed and swallowed, leaving the lexer at the token it had reached.
			th.printStackTrace();
		}
	}
}
