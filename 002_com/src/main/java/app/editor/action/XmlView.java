package app.editor.action;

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
 * A view for the XML scheme syntax hilighting.
 */
public class XmlView extends PlainView {

    /** The scanner that is used to scan the document tokens. */
    private DocumentLexer scanner;

    /** The range of the scanner is already set for the view. */
    private boolean rangeSet;

    /** The styles of the view. */
    private StyleSet styles = null;

    /**
     * Create a view.
     * @param sc the style set to use for view.
     * @param elem the element.
     */
    public XmlView(StyleSet sc, Element elem) {
        super(elem);
        this.styles = sc;

        // The cast requires a document created by EditorKit.
        MarkupDocument document = (MarkupDocument) getDocument();

        // Any failure leaves scanner null instead of escaping the constructor.
        try {
        	scanner = new DocumentLexer(document);
        } catch (Exception e) {
            scanner = null;
        }

        // The scan range is set lazily by the first scanTo after each paint.
        rangeSet = false;

    }

    /**
     * Paint @see javax.swing.text.PlainView for
     * basic method description.
     * @param g the graphics context
     * @param a the allocation
     */
    @Override
    public void paint(Graphics g, Shape a) {
        super.paint(g, a);
        // Reset after painting, so the next paint sets the range again from the tag end of its
        // first drawn position.
        rangeSet = false;
    }

    /**
     * @see javax.swing.text.PlainView#drawUnselectedText(Graphics, int, int, int, int)
     */
    @Override
    protected int drawUnselectedText(
        Graphics graphics,
        int x,
        int y,
        int startOffset,
        int endOffset)
        throws BadLocationException {

    	// Text is gathered from lastPos until the token style changes, then drawn in the previous
    	// style; each draw advances x.
    	Document document = getDocument();
        Style style = null;
        int flag = XmlEditor.getAltFlag();
		int currentPos = startOffset;
        int tokenEnd;
        int lastPos = currentPos;
        Style newStyle;
        boolean interrupted = false;

        while (currentPos < endOffset) {
            scanTo(currentPos);

            // Token ends are clipped to the range being drawn.
            tokenEnd = Math.min(scanner.getEndOffset(), endOffset);

            // With a zero flag, the loop stops after the first scan, and the remaining text is
            // drawn with the graphics' current color and font.
            if(flag==0) {
                interrupted = true;
                break;
            }

            // jump to the end when the scanner does not advance
            if(tokenEnd <= currentPos) {
                tokenEnd = endOffset;
            }

            newStyle = styles.getStyle(scanner.token);
            // The first token only records its style. For example, in a 0..10 range with tokens
            // [0,3) and [3,10) of different styles, 0..3 is drawn when the second token arrives,
            // and 3..10 is drawn after the loop.
            if(newStyle != style && style != null) {
                graphics.setColor(styles.getForeground(style));
                graphics.setFont(styles.getFont(style));

                Segment lineBuffer = getLineBuffer();
                document.getText(lastPos, currentPos - lastPos, lineBuffer);
                x = Utilities.drawTabbedText(lineBuffer, x, y, graphics, this, lastPos);
                lastPos = currentPos;
            }
            style = newStyle;
            currentPos = tokenEnd;
        }

        // If startOffset equals endOffset, the loop never runs and style is still null here.
        if(!interrupted) {
            graphics.setColor(styles.getForeground(style));
            graphics.setFont(styles.getFont(style));
        }

        // The remaining text is always drawn, including after an interruption.
        Segment lineBuffer = getLineBuffer();
        document.getText(lastPos, endOffset - lastPos, lineBuffer);
        return Utilities.drawTabbedText(lineBuffer, x, y, graphics, this, lastPos);
    }

    /**
     * @param graphics the graphics context
     * @param x the starting x coordinate
     * @param y the starting y coordinate
     * @param startOffset the beginning position in the model
     * @param endOffset the ending position in the model
     * @return location of the end of the range. @see PlainView#drawSelectedText
     */
    @Override
    protected int drawSelectedText(Graphics graphics, int x, int y, int startOffset, int endOffset)
        throws BadLocationException {

        int flag = XmlEditor.getFlag();
        Document document = getDocument();
        Style style = null;
		int currentPos = startOffset;
        int tokenEnd;
        int lastPos = currentPos;
        Style newStyle;
        boolean interrupted = false;

        // Selected text is always black; only the font changes per token.
        graphics.setColor(Color.black);

        while (currentPos < endOffset) {
            scanTo(currentPos);

            tokenEnd = Math.min(scanner.getEndOffset(), endOffset);

            // Here a nonzero flag stops the loop after the first scan.
            if(flag!=0) {
                interrupted = true;
                break;
            }

            // jump to the end when the scanner does not advance
            if(tokenEnd <= currentPos) {
                tokenEnd = endOffset;
            }

            newStyle = styles.getStyle(scanner.token);

            // The flush rule is the same as in drawUnselectedText, without a color change.
            if(newStyle != style && style != null) {
                graphics.setFont(styles.getFont(style));
                Segment lineBuffer = getLineBuffer();
                document.getText(lastPos, currentPos - lastPos, lineBuffer);
                x = Utilities.drawTabbedText(lineBuffer, x, y, graphics, this, lastPos);
                lastPos = currentPos;
            }

            style = newStyle;
            currentPos = tokenEnd;
        }

        if(!interrupted) {
            graphics.setFont(styles.getFont(style));
        }

        Segment lineBuffer = getLineBuffer();
        document.getText(lastPos, endOffset - lastPos, lineBuffer);
        return Utilities.drawTabbedText(lineBuffer, x, y, graphics, this, lastPos);
    }


    /**
     * Scan the range where the position is.
     * @param pos the position to search for.
     */
    private void scanTo(int pos)  {
        // With a nonzero flag, at most one token is scanned and the range is never set.
        int flag = XmlEditor.getFlag();

        try {
	        if(flag!=0) {
	            // scan a single token unless already past the position
	            int marker = rangeSet ? 1 : 0;
	            // Once the range is set, marker is 1, so a request for position 0 scans nothing.
	            if(marker <= pos) {
	                scanner.scan();
	            }
	            return;
	        }

	        if(!rangeSet) {

	            MarkupDocument document = (MarkupDocument) getDocument();

	           	// Scanning starts at the tag end returned for pos and runs to the end of the
	           	// document, rather than from an arbitrary offset.
	           	scanner.setRange(document.getTagEnd(pos), document.getLength());

	            rangeSet = true;
	        }

	        // Tokens ending at or before pos are skipped, leaving the scanner on the token that
	        // covers pos.
	        while (scanner.getEndOffset() <= pos) {
	            scanner.scan();
	        }
        } catch (Throwable e) {
        	e.printStackTrace();
        }
    }
}
