/*
 * Text field for int values whose document comes from IntDocument, with getValue parsing the text
 * back and falling back to 0.
 */
package com.fenbetix.util;

import javax.swing.JTextField;
import javax.swing.text.Document;

/**
 * This class is used for inputing int values.
 */

public class IntTextField extends JTextField
{
    public IntTextField(int value)
    {
        super(value + "");
    }

    public IntTextField(int value, int width)
    {
        super(value+"", width);
    }

    protected Document createDefaultModel()
    {
        return new IntDocument(this);
    }

    public void setValue(int value)
    {
        setText(String.valueOf(value));
    }

    public int getValue()
    {
        try
        {
            return Integer.parseInt(getText());
        }
        catch (NumberFormatException ex)
        {
            // Empty text, text such as "12a", or a number beyond the int range all give 0 here.
            return 0;
        }
    }
}
