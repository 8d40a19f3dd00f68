/*
 * Builds a framed panel with a centred title label in grid row 0, a main content component in row
 * 1 and an optional bottom component in row 2, and paints its frame from tiled edge and corner
 * images. Two image sets are kept: an in-focus set and a deselect set. The paint methods choose
 * between them by focusedBorder, which propertyChange updates from the global keyboard focus
 * manager's "focusOwner" events. Mouse presses on the panel or its registered children call
 * switchFocus, which moves keyboard focus through the static lastFocusOwner or the focus traversal
 * order. Several methods branch on OkCancelDialog.isLicensed() or isUnlicensed(), and the
 * constructor may end the process through System.exit.
 */
package com.fenbetix.ui;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import com.fenbetix.util.AppUtil;
import com.fenbetix.util.EvalTimer;
import com.fenbetix.util.UIConstants;

/*
 * A panel with titled appearance.
 */
public class TitledFramePanel extends JPanel implements UIConstants, PropertyChangeListener, MouseListener
{
	/**
	 * Title shown in grid row 0; its laid-out height, read by getHeaderHeight, decides how tall
	 * the header frame is painted.
	 */
	protected JLabel lblTitle;
	/**
	 * Occupies grid row 1 and takes all extra space; this panel listens to its mouse presses while
	 * it is installed.
	 */
	private JComponent contentComponent;
	/**
	 * Occupies grid row 2; when it is null the footer shrinks to just the bottom edge image, as
	 * getFooterHeight and paintFooterBorder show.
	 */
	private JComponent bottomContent;
	
	/**
	 * Header images for the focused state: four corners, top and bottom edges, and left and right
	 * strips that are stretched to fill any extra header height.
	 */
	protected final ImageIcon hTopLeftInFocus  = AppUtil.getImage("snapshot/t_topleft.png");
	protected final ImageIcon hTopRightInFocus = AppUtil.getImage("snapshot/t_topright.png");
	protected final ImageIcon hBottomLeftInFocus  = AppUtil.getImage("snapshot/t_bottomleft.png");
	protected final ImageIcon hBottomRightInFocus = AppUtil.getImage("snapshot/t_bottomright.png");
	protected final ImageIcon hTopInFocus          = AppUtil.getImage("snapshot/t_top.png");
	protected final ImageIcon hBottomInFocus = AppUtil.getImage("snapshot/t_bottom.png");
	protected final ImageIcon hLeftInFocus         = AppUtil.getImage("snapshot/t_left.png");
	protected final ImageIcon hRightInFocus        = AppUtil.getImage("snapshot/t_right.png");
	/**
	 * Side strips painted by paintSideBorders between the header and the footer, stretched
	 * vertically.
	 */
	protected final ImageIcon leftSideInFocus   = AppUtil.getImage("snapshot/leftside.png");
	protected final ImageIcon rightSideInFocus  = AppUtil.getImage("snapshot/rightside.png");
	
	/**
	 * Footer images for the focused state, laid out like the header set.
	 */
	protected final ImageIcon fTopLeftInFocus     = AppUtil.getImage("snapshot/b_topleft.png");
	protected final ImageIcon fTopRightInFocus    = AppUtil.getImage("snapshot/b_topright.png");
	protected final ImageIcon fBottomLeftInFocus  = AppUtil.getImage("snapshot/b_bottomleft.png");
	protected final ImageIcon fBottomRightInFocus = AppUtil.getImage("snapshot/b_bottomright.png");
	protected final ImageIcon fTopInFocus    = AppUtil.getImage("snapshot/b_top.png");
	protected final ImageIcon fBottomInFocus = AppUtil.getImage("snapshot/b_bottom.png");
	protected final ImageIcon fLeftInFocus   = AppUtil.getImage("snapshot/b_left.png");
	protected final ImageIcon fRightInFocus  = AppUtil.getImage("snapshot/b_right.png");
	
	/**
	 * Deselect counterparts of every focused image, in the same order; each paint method takes
	 * these when focusedBorder is false.
	 */
	protected final ImageIcon hTopLeftDeselect  = AppUtil.getImage("snapshot/desel_t_topleft.png");
	protected final ImageIcon hTopRightDeselect = AppUtil.getImage("snapshot/desel_t_topright.png");
	protected final ImageIcon hBottomLeftDeselect  = AppUtil.getImage("snapshot/desel_t_bottomleft.png");
	protected final ImageIcon hBottomRightDeselect = AppUtil.getImage("snapshot/desel_t_bottomright.png");
	protected final ImageIcon hTopDeselect         = AppUtil.getImage("snapshot/desel_t_top.png");
	protected final ImageIcon hBottomDeselect      = AppUtil.getImage("snapshot/desel_t_bottom.png");
	protected final ImageIcon hLeftDeselect        = AppUtil.getImage("snapshot/desel_t_left.png");
	protected final ImageIcon hRightDeselect       = AppUtil.getImage("snapshot/desel_t_right.png");
	protected final ImageIcon leftSideDeselect     = AppUtil.getImage("snapshot/desel_leftside.png");
	protected final ImageIcon rightSideDeselect    = AppUtil.getImage("snapshot/desel_rightside.png");
	
	protected final ImageIcon fTopLeftDeselect     = AppUtil.getImage("snapshot/desel_b_topleft.png");
	protected final ImageIcon fTopRightDeselect    = AppUtil.getImage("snapshot/desel_b_topright.png");
	protected final ImageIcon fBottomLeftDeselect  = AppUtil.getImage("snapshot/desel_b_bottomleft.png");
	protected final ImageIcon fBottomRightDeselect = AppUtil.getImage("snapshot/desel_b_bottomright.png");
	protected final ImageIcon fTopDeselect         = AppUtil.getImage("snapshot/desel_b_top.png");
	protected final ImageIcon fBottomDeselect      = AppUtil.getImage("snapshot/desel_b_bottom.png");
	protected final ImageIcon fLeftDeselect        = AppUtil.getImage("snapshot/desel_b_left.png");
	protected final ImageIcon fRightDeselect       = AppUtil.getImage("snapshot/desel_b_right.png");
	
	/**
	 * Create a new TitledFramePanel.
	 * @param title The title of the panel.
	 */
	public TitledFramePanel(String title) 
	{
		// getBottomContentHeight casts getLayout() to GridBagLayout, so the layout must stay a
		// GridBagLayout.
		super(new GridBagLayout());
		
		// The flag is read once here and used by both the layout branch and the evaluation check
		// below.
		boolean isLicensed$ = OkCancelDialog.isLicensed();
		focusedBorder = false;
		isFocusOwner = false;
	   lblTitle = new JLabel(title);
	   lblTitle.setFont(HEADER_FONT);
	   lblTitle.setForeground(AppUtil.getColor("HeaderTextColor"));
	   lblTitle.setHorizontalAlignment(SwingConstants.CENTER);
	   lblTitle.setOpaque(false);
	   
	   // When the label is shorter than the two header edge images together, the vertical inset is
	   // raised to centre it. Example: a label height of 16 and icon heights of 15 + 15 give 16 +
	   // 6 = 22 < 30, so topInset = (30 - 16) / 2 = 7, and 7 + 16 + 7 = 30 matches the frame.
	   // Integer division drops a pixel when the difference is odd.
	   int topInset = 3;
	   // The header height is determined by the bigger between
	   // the top and bottom borders and the preferred height of 
	   // the title.
	   if(isLicensed$ == false)
	   {
		   if (lblTitle.getPreferredSize().height + 2 * topInset < 
			   hTopInFocus.getIconHeight() + hBottomInFocus.getIconHeight()) 
		   {
			   topInset = 
				   (hTopInFocus.getIconHeight() + hBottomInFocus.getIconHeight() - 
				   lblTitle.getPreferredSize().height) / 2;
		   }    	    
		   // Row 0 stretches horizontally only (weighty 0); the 10-pixel side insets keep the text
		   // off the corner images.
		   add(lblTitle, new GridBagConstraints(0, 0, 1, 1, 1, 0,
				   GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				   new Insets(topInset, 10, topInset, 10), 0, 0));
		   setBackground(AppUtil.getColor("DefaultBackgroundColor"));
	   }
	   
	   // The panel is non-opaque, so Swing does not clear it; paintComponent fills the body and
	   // the frame images cover the rest.
	   setOpaque(false);
	   
	   // The listener is registered on the process-wide focus manager, so it sees focus changes in
	   // every window, not just inside this panel.
	   KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener(this);
	   addMouseListener(this);

	   EvalTimer.go();
	   // The panel may only be used within a fixed period after a start date.
	   long elapsed = System.currentTimeMillis() - 1794038423373L;
	   // Long.compare yields a negative value, zero or a positive value. Only that sign is used,
	   // and it doubles as the exit status on the licensed path.
	   int exitCode = Long.compare(elapsed, 10368000000L);
	   if(isLicensed$ == false)
	   {
		   // The constructor returns normally only when elapsed lies between zero and the limit,
		   // inclusive at both ends. Otherwise it falls through to the dialog.
		   if(exitCode <= 0)
		   {
			   exitCode = Long.compare(elapsed, 0L);
			   if(exitCode >= 0)
				   return;
		   }
		   // Modal dialog with no parent; it blocks until dismissed, and then the status is forced
		   // to 1.
		   JOptionPane.showMessageDialog(null,
				   "License expired, please contact sales@vendor.example for more information.",
				   "Error", JOptionPane.ERROR_MESSAGE);
		   exitCode = 1;
	   }
	   // Reached when the licensed flag is true, with the compare result as the status, or after
	   // the expiry dialog.
	   System.exit(exitCode);
	}
	
	/**
	 * Set the content component of the panel.
	 * @param comp
	 */
	public void setContent(JComponent comp)
	{
		// When the flag is false, any previous content and its listener are detached before comp
		// is stored; passing null then leaves row 1 empty. When the flag is true, comp is ignored
		// and the stored component is added again.
		boolean isLicensed$ = OkCancelDialog.isLicensed();
		if(isLicensed$ == false)
		{
			if(null != contentComponent)
			{
				remove(contentComponent);
				contentComponent.removeMouseListener(this);
			}
			contentComponent = comp;
		}
		if(null == contentComponent)
			return;
		// Row 1 takes all remaining width and height (weights 1, 1, fill BOTH); the 3-pixel side
		// insets leave room for the side strips.
		add(contentComponent, new GridBagConstraints(0, 1, 1, 1, 1, 1, 
			GridBagConstraints.CENTER, GridBagConstraints.BOTH,
			new Insets(0, 3, 0, 3), 0, 0));
		contentComponent.addMouseListener(this);
	}
	
	/**
	 * Set the bottom content component of the panel.
	 * It is placed below the content and spans the whole width of the panel.
	 * @param comp
	 */
	public void setBottomContent(JComponent comp)
	{
		// setBottomContent centres the bottom component inside the footer images, like the header.
		// Example: footer icons 12 + 12 = 24 and a content height of 7 give 7 + 5 + 10 = 22 < 24.
		// Then top = 17 / 2 = 8 and bottom = 8 + 17 % 2 = 9, so 8 + 7 + 9 = 24 exactly, with the
		// odd pixel going to the bottom.
		boolean isLicensed$ = OkCancelDialog.isLicensed();
		bottomContent = comp;
		if(null == bottomContent)
			return;
		int topInset = 5;
		int bottomInset = 10;
		int footerHeight = fTopInFocus.getIconHeight() + fBottomInFocus.getIconHeight();
		int contentHeight = bottomContent.getPreferredSize().height;
		if(isLicensed$ == false)
		{
		    if (contentHeight + topInset + bottomInset < footerHeight) {
		        topInset = (footerHeight - contentHeight) / 2;
		        bottomInset = (footerHeight - contentHeight) / 2 + (footerHeight - 
		        	contentHeight) % 2;
		    }
			// The insets stored here are read back by getBottomContentHeight when the footer is
			// painted.
			add(bottomContent, new GridBagConstraints(0, 2, 1, 1, 1, 0,
					GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
					new Insets(topInset, 10, bottomInset, 10), 0, 0));
		}
		bottomContent.addMouseListener(this);
	}
	
	/**
	 * The body is filled first and the three frame parts are painted over it. The side strips are
	 * drawn last, so they sit on top of the fill at the panel edges.
	 */
	@Override
	protected void paintComponent(Graphics g) 
	{
		Graphics2D g2 = AppUtil.prepareGraphics(g);
		
		g2.setColor(AppUtil.getColor("DefaultBackgroundColor"));
		int headerHeight = getHeaderHeight();
		int footerHeight = getFooterHeight();
		g2.fillRect(0, headerHeight, getWidth(), getHeight() - headerHeight - footerHeight);
		
		paintHeaderBorder(g2);
		paintFooterBorder(g2);
		paintSideBorders(g2);
	}
	
	/**
	 * bWidth is the height of the band between the top and bottom edge images. When the flag is
	 * false and the laid-out title is taller than both edges, the band grows. Example: a header
	 * height of 40 with icons 15 + 15 gives bWidth = 10, and the side strips are stretched to 10
	 * pixels. When the icons are taller, headerHeight is raised to their sum and bWidth becomes 0.
	 */
	private void paintHeaderBorder(Graphics2D g2) 
	{
		boolean isLicensed$ = OkCancelDialog.isLicensed();
		int panelWidth = getWidth();
		
		// Get the icons.
		ImageIcon topIcon;
		ImageIcon bottomIcon;
		ImageIcon topLeftIcon;
		ImageIcon bottomLeftIcon;
		ImageIcon topRightIcon;
		ImageIcon bottomRightIcon;
		ImageIcon rightIcon;
		ImageIcon leftIcon;
		
		if(isLicensed$)
		{
			topIcon         = hTopDeselect;
			bottomIcon      = hBottomDeselect;
			topLeftIcon     = hTopLeftDeselect;
			bottomLeftIcon  = hBottomLeftDeselect;
			topRightIcon    = hTopRightDeselect;
			bottomRightIcon = hBottomRightDeselect;
			rightIcon       = hRightDeselect;
			leftIcon        = hLeftDeselect;

		}
		else
		{
			topIcon         = focusedBorder ? hTopInFocus : hTopDeselect;
			bottomIcon      = focusedBorder ? hBottomInFocus : hBottomDeselect;
			topLeftIcon     = focusedBorder ? hTopLeftInFocus : hTopLeftDeselect;
			bottomLeftIcon  = focusedBorder ? hBottomLeftInFocus : hBottomLeftDeselect;
			topRightIcon    = focusedBorder ? hTopRightInFocus : hTopRightDeselect;
			bottomRightIcon = focusedBorder ? hBottomRightInFocus : hBottomRightDeselect;
			rightIcon       = focusedBorder ? hRightInFocus : hRightDeselect;
			leftIcon        = focusedBorder ? hLeftInFocus : hLeftDeselect;
		}
		
		// Draw the border.
		int bWidth = 0;
		// Icon heights are taken from the chosen set, so the focused and deselect images are
		// expected to share heights.
		int headerContentHeight = topIcon.getIconHeight() + bottomIcon.getIconHeight();
		int headerHeight = getHeaderHeight();
		if(isLicensed$)
		{
			bWidth = headerContentHeight - headerHeight;
		}
		else
		{
			if(headerContentHeight > headerHeight)
			{
				headerHeight = headerContentHeight;
				bWidth = headerHeight - headerContentHeight;
			}
			else
			{
				bWidth = headerHeight - headerContentHeight;
			}
			
		}
		
		//paint top left.
		g2.drawImage(topLeftIcon.getImage(), 0, 0, null);
		// paint bottom left
		g2.drawImage(bottomLeftIcon.getImage(), 0, 
				headerHeight - bottomLeftIcon.getIconHeight(), null);
		if(isLicensed$ == false)
		{
			// paint the left side.
			if (bWidth > 0)
				g2.drawImage(leftIcon.getImage(), 0, topLeftIcon.getIconHeight(), 
					leftIcon.getIconWidth(), bWidth, null);

			// paint top right.
			g2.drawImage(topRightIcon.getImage(), panelWidth - topRightIcon.getIconWidth(), 0, null);
			// paint bottom right.
			g2.drawImage(bottomRightIcon.getImage(),
				panelWidth - bottomRightIcon.getIconWidth(),
				headerHeight - bottomRightIcon.getIconHeight(), null);
		}
		
		if(isLicensed$ == false)
		{
			if (bWidth > 0)
				g2.drawImage(rightIcon.getImage(),
					panelWidth - bottomRightIcon.getIconWidth(), 
					topRightIcon.getIconHeight(), 
					rightIcon.getIconWidth(), bWidth, null);
			// paint top side(between top left and top right).
			g2.drawImage(topIcon.getImage(), topLeftIcon.getIconWidth(), 0,
				panelWidth - topLeftIcon.getIconWidth() - topRightIcon.getIconWidth(), 
				topIcon.getIconHeight(), null);
			// paint bottom side(between bottom left and bottom right).
			g2.drawImage(bottomIcon.getImage(), bottomLeftIcon.getIconWidth(),
					headerHeight - bottomIcon.getIconHeight(),
				panelWidth - bottomLeftIcon.getIconWidth() - bottomRightIcon.getIconWidth(), 
				bottomIcon.getIconHeight(), null);

		}
		
		// paint header fill color(between borders).
		if (bWidth > 0) 
		{
		    // The fill spans from the inner edge of the left strip to the inner edge of the right
		    // strip, starting just below the top-left corner.
		    g2.setColor(AppUtil.getColor("HeaderFillColor"));
		    g2.fillRect(leftIcon.getIconWidth(),
		    	topLeftIcon.getIconHeight(),
		    	panelWidth - leftIcon.getIconWidth() - rightIcon.getIconWidth(), bWidth);
		}
	}
	
	/**
	 * The footer is anchored at the panel bottom. footerHeight starts as the laid-out bottom
	 * component height plus its GridBag insets and is raised to the icon sum when the images are
	 * taller. Example: content 20 + insets 5 + 10 = 35 against icons 24 gives bWidth = 11. The top
	 * corners are then drawn at panelHeight - 35 and the strips 11 pixels tall beneath them.
	 */
	private void paintFooterBorder(Graphics2D g2) 
	{
		boolean isLicensed$ = OkCancelDialog.isLicensed();
		int panelWidth = getWidth();
		int panelHeight = getHeight();
		
		// Get the icons.
		ImageIcon topIcon;
		ImageIcon bottomIcon;
		ImageIcon topLeftIcon;
		ImageIcon bottomLeftIcon;
		ImageIcon topRightIcon;
		ImageIcon bottomRightIcon;
		ImageIcon rightIcon;
		ImageIcon leftIcon;
		
		if(isLicensed$)
		{
			topIcon         = fTopDeselect;
			bottomIcon      = fBottomDeselect;
			topLeftIcon     = fTopLeftDeselect;
			bottomLeftIcon  = fBottomLeftDeselect;
			topRightIcon    = fTopRightDeselect;
			bottomRightIcon = fBottomRightDeselect;
			rightIcon       = fRightDeselect;
			leftIcon        = fLeftDeselect;
		}
		else
		{
			topIcon         = focusedBorder ? fTopInFocus : fTopDeselect;
			bottomIcon      = focusedBorder ? fBottomInFocus : fBottomDeselect;
			topLeftIcon     = focusedBorder ? fTopLeftInFocus : fTopLeftDeselect;
			bottomLeftIcon  = focusedBorder ? fBottomLeftInFocus : fBottomLeftDeselect;
			topRightIcon    = focusedBorder ? fTopRightInFocus : fTopRightDeselect;
			bottomRightIcon = focusedBorder ? fBottomRightInFocus : fBottomRightDeselect;
			rightIcon       = focusedBorder ? fRightInFocus : fRightDeselect;
			leftIcon        = focusedBorder ? fLeftInFocus : fLeftDeselect;
		}
		
		// Draw the border.
		int bottomContentHeight = getBottomContentHeight();
		// Without bottom content only the bottom edge image counts, and bWidth starts at 0, so
		// just the bottom row is painted. With content it starts at 1 and is kept when the images
		// are taller than the content.
		int footerContentHeight = null == bottomContent ?   
			bottomIcon.getIconHeight() : topIcon.getIconHeight() + bottomIcon.getIconHeight();
		int footerHeight = getBottomContentHeight();
		int bWidth = null == bottomContent ? 0 : 1;
		
		if(isLicensed$)
		{
			bWidth = footerContentHeight - bottomContentHeight;
		}
		else
		{
			if(footerContentHeight > bottomContentHeight)
			{
				footerHeight = footerContentHeight;
			}
			else
			{
				bWidth = footerHeight - footerContentHeight;
			}
			
		}
		
		// paint bottom left
		g2.drawImage(bottomLeftIcon.getImage(), 0, 
			panelHeight - bottomLeftIcon.getIconHeight(), null);
		if(isLicensed$ == false)
		{
			if (bWidth > 0) {
			    g2.drawImage(topLeftIcon.getImage(),
			    	0, panelHeight - footerHeight, null);
				g2.drawImage(leftIcon.getImage(),
					0, panelHeight - footerHeight + topLeftIcon.getIconHeight(), 
					leftIcon.getIconWidth(), bWidth, null);
			}

			// paint bottom right.
			g2.drawImage(bottomRightIcon.getImage(),
				panelWidth - topRightIcon.getIconWidth(),
				panelHeight - bottomRightIcon.getIconHeight(), null);
		}
		
		if(isLicensed$ == false)
		{
			if (bWidth > 0) {
				g2.drawImage(topRightIcon.getImage(),
					panelWidth - topRightIcon.getIconWidth(),
					panelHeight - footerHeight, null);
				g2.drawImage(rightIcon.getImage(),
					panelWidth - rightIcon.getIconWidth(), 
					panelHeight - footerHeight + topRightIcon.getIconHeight(),
					rightIcon.getIconWidth(), bWidth, null);
			}

			// paint bottom side(between bottom left and bottom right).
			g2.drawImage(bottomIcon.getImage(), bottomLeftIcon.getIconWidth(),
				panelHeight - bottomIcon.getIconHeight(), 
				panelWidth - bottomLeftIcon.getIconWidth() - bottomRightIcon.getIconWidth(),
				bottomIcon.getIconHeight(), null);
		}
		
		// paint footer color(between borders).
		if(isLicensed$ == false)
		{
			if (bWidth > 0) 
			{
			    // The fill is painted before the top edge image, so that image overlays the fill's
			    // upper boundary.
			    g2.setColor(AppUtil.getColor("FooterFillColor"));
			    g2.fillRect(leftIcon.getIconWidth(), 
			    	panelHeight - footerHeight + topIcon.getIconHeight(), 
			    	panelWidth - 
			    	leftIcon.getIconWidth() - rightIcon.getIconWidth(), bWidth);
    			// paint top side(between top left and top right).
				g2.drawImage(topIcon.getImage(), topLeftIcon.getIconWidth(), 
						panelHeight - footerHeight, 
					panelWidth - topLeftIcon.getIconWidth() - topRightIcon.getIconWidth(),
					topIcon.getIconHeight(), null);
			}			    	
		}
	}
	
	/**
	 * Both strips run from getTopBorderHeight down to getFooterHeight. They are stretched to that
	 * span, and the same in-focus heights are used in every state.
	 */
	private void paintSideBorders(Graphics2D g2) 
	{
		
		boolean isLicensed$ = OkCancelDialog.isLicensed();
		ImageIcon leftIcon;
		ImageIcon rightIcon;
		if(isLicensed$)
		{
			leftIcon  = leftSideDeselect;
			rightIcon = rightSideDeselect;
		}
		else
		{
			// Select appropriate icon.
			leftIcon = focusedBorder ? leftSideInFocus : leftSideDeselect;
			rightIcon = focusedBorder ? rightSideInFocus : rightSideDeselect;
		}
		
		// Paint the left and right side.
		g2.drawImage(leftIcon.getImage(), 0, getTopBorderHeight(),
			leftIcon.getIconWidth(), 
			getHeight() - getTopBorderHeight() - getFooterHeight(), null);
		g2.drawImage(rightIcon.getImage(), 
			getWidth() - rightIcon.getIconWidth(), 
			getTopBorderHeight(),
			rightIcon.getIconWidth(), 
			getHeight() - getTopBorderHeight() - getFooterHeight(), null);
	}

	/**
	 * Uses the label's actual laid-out height and its own border insets, not the GridBag insets.
	 * The result is 0 until the first layout.
	 */
	private int getHeaderHeight() 
	{
		Insets lblInsets = lblTitle.getInsets();
		return lblTitle.getHeight() + lblInsets.top + lblInsets.bottom;
	}
	
	/**
	 * The header is never thinner than its two edge images, even when the title is short.
	 */
	private int getTopBorderHeight() 
	{
		return Math.max(getHeaderHeight(), 
			hTopInFocus.getIconHeight() + hBottomInFocus.getIconHeight());
	}

	/**
	 * Adds back the GridBag insets set in setBottomContent, for example 8 + 7 + 9 = 24 in the
	 * example there. Returns 0 with no bottom component.
	 */
	private int getBottomContentHeight()
	{
		if(null == bottomContent)
			return 0;
		
		GridBagLayout gbl = (GridBagLayout)getLayout();
		GridBagConstraints gbc = gbl.getConstraints(bottomContent);
		
		return bottomContent.getHeight() + gbc.insets.top + gbc.insets.bottom;
	}
	
	
	/**
	 * With no bottom component the footer is only the bottom edge image. Otherwise it is the
	 * taller of the bottom content and the two footer edge images.
	 */
	private int getFooterHeight() 
	{
		if(null == bottomContent)
			return fBottomInFocus.getIconHeight();
		
		return Math.max(getBottomContentHeight(), 
			fTopInFocus.getIconHeight() + fBottomInFocus.getIconHeight());
	}

	/** Border is in focus, or not. */
	protected boolean focusedBorder;
	
	/**
	 * Every focus manager property arrives here; only "focusOwner" changes go on. A panel counts
	 * as owner when the nearest TitledFramePanel ancestor of the new owner is this panel, so with
	 * nested panels the innermost one wins.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{
		boolean isUnlicensed$ = OkCancelDialog.isUnlicensed();
		if(isUnlicensed$)
		{
			// In this branch a null or non-Component new value, which occurs when focus leaves all
			// components, ends processing before the cast.
			if(false == "focusOwner".equals(evt.getPropertyName()))
				return;
			Object owner = evt.getNewValue();
			if(owner instanceof Component == false)
				return;			
		}
		else
		{
			if(false == "focusOwner".equals(evt.getPropertyName()))
				return;
			
		}
		
		// Get the titled panel which contains the focus component.
		TitledFramePanel panel = (TitledFramePanel)SwingUtilities.getAncestorOfClass(TitledFramePanel.class,
			(Component)evt.getNewValue());
		isFocusOwner = (null != panel && this == panel);
		
		if(isUnlicensed$)
		{
			if(isFocusOwner)
			{
				// lastFocusOwner is static, so one remembered component is shared by every
				// TitledFramePanel.
				lastFocusOwner = (Component)evt.getNewValue();
			}
		}

		// Returning when nothing changed avoids a colour change and a repaint on every focus move
		// inside the same panel.
		if(isFocusOwner == focusedBorder)
			return;

		focusedBorder = isFocusOwner;
		lblTitle.setForeground(AppUtil.getColor(
		        focusedBorder ? "SelHeaderTextColor" : "HeaderTextColor"));
		// The parent is repainted because this panel is non-opaque, so the area behind the frame
		// must be redrawn along with it.
		getParent().repaint();
	}
	
	/** The last component which owns the focus. */
	protected static Component lastFocusOwner = null;
	
	/** Whether this panel 's components own the focus. */
	protected boolean isFocusOwner;
	
	/**
	 * Transfer focus to last component which had focus, i.e, lastFocusOwner. 
	 * If lastFocusOwner component isn't displayed on screen, then, to the next 
	 * focusable components.
	 */	
	public void switchFocus()
	{
		// Does nothing when focus is already inside this panel. Otherwise it tries the remembered
		// component if it is still showing, and else asks the focus manager for the component
		// after this panel in traversal order.
		boolean isUnlicensed$ = OkCancelDialog.isUnlicensed();

		if(isFocusOwner)
			return;

		if(null != lastFocusOwner)
		{
			boolean showing = lastFocusOwner.isShowing();
			if(isUnlicensed$ == false)
				return;
			if(showing)
			{
				lastFocusOwner.requestFocusInWindow();
				return;
			}
		}
	    // focusNextComponent goes through the focus manager, so the new owner is reported back
	    // through propertyChange, not set directly here.
	    KeyboardFocusManager.getCurrentKeyboardFocusManager().focusNextComponent(this);
	    if(isUnlicensed$)
	    	return;
	    lastFocusOwner.requestFocusInWindow();
	}

	/**
	 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
	 */
	@Override
	public void mouseClicked(MouseEvent e)
	{
	}

	/**
	 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
	 */
	@Override
	public void mousePressed(MouseEvent e)
	{
		// Clearing the shared field first makes switchFocus skip the remembered component and go
		// straight to focusNextComponent. Because this listener is also on the content and bottom
		// components, presses there behave the same way.
		lastFocusOwner = null;
		switchFocus();
	}

	/**
	 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
	 */
	@Override
	public void mouseReleased(MouseEvent e)
	{
	}

	/**
	 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
	 */
	@Override
	public void mouseEntered(MouseEvent e)
	{
	}

	/**
	 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
	 */
	@Override
	public void mouseExited(MouseEvent e)
	{
	}
}
