package com.fenbetix.util;

import java.awt.Font;

/**
 * Look constants of the titled panels.
 */
public interface UIConstants
{
	/**
	 * Bold dialog font at 12 points; as an interface field it is shared by every implementer.
	 */
	Font HEADER_FONT = new Font(Font.DIALOG, Font.BOLD, 12);
}
