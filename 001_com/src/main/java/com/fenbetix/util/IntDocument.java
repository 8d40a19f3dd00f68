package com.fenbetix.util;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Text model of an IntTextField: only digits are taken.
 */
class IntDocument extends PlainDocument
{
    IntDocument(IntTextField field)
    {
    }

    public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException
    {
        // A string with any non-digit is rejected whole. Null is ignored. Character.isDigit also
        // accepts non-ASCII digits.
        if (text != null && text.chars().allMatch(Character::isDigit))
            super.insertString(offset, text, attributes);
    }
}
