package com.fenbetix.util;

/**
 * Network map node
 */
public class NetworkNode
{
    /**
     * Only name is set at construction; type, mask and subTree stay null until their setters are
     * called.
     */
    private String name;
    private String type;
    private String mask;
    /**
     * Stored as given; no format is checked.
     */
    private String subTree;

    /**
     * constructs a new network node
     * @param name
     */
    public NetworkNode(String name)
    {
        this.name = name;
    }

    /**
     * sets the node device type
     * @param type
     */
    public void setType(String type)
    {
    	this.type=type;
    }

    /**
     * sets the node sub tree
     * @param subTree
     */
    public void setSubTree(String subTree)
    {
    	this.subTree=subTree;
    }
    
    /**
     * sets the node mask
     * @param mask
     */
    public void setMask(String mask)
    {
    	this.mask=mask;
    }
    
    /**
     * @return node name
     */
    public String getName()
    {
        return name;
    }
    
    /**
     * @return node device type
     */
    public String getType()
    {
        return type;
    }

    /**
     * @return node sub tree
     */
    public String  getSubTree()
    {
        return subTree;
    }
    
    /**
     * @return node mask
     */
    public String getMask()
    {
        return mask;
    }
}
