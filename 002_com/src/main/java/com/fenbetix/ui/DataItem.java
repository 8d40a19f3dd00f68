/*
 * A bevel button that carries an object chosen by the caller next to its label; the object is null
 * until setData is called.
 */
package com.fenbetix.ui;

import com.valnedor.BevelButton;

class DataItem extends BevelButton
{

    public DataItem(String s)
    {
        super(s);
    }

    public Object getData()
    {
        return data;
    }

    public void setData(Object obj)
    {
        data = obj;
    }

    private Object data;
}
