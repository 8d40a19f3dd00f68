/*
 * Serializable record of one SNMP trap: its name, enterprise, enterprise OID, trap number,
 * description, and the variable names paired with their OIDs. It is either filled from a MIB tree
 * node through setValue, or built empty and set field by field. toString renders the fields as
 * name=value lines followed by one line per variable.
 */
package com.fenbetix.util;

import java.io.Serializable;

public class TrapDefinition implements Serializable
{
    /**
     * 0 marks a definition built by the no-arg constructor; setValue sets it to 1.
     */
    int version = 0;
    String name;
    String enterprise;
    String enterpriseOID;
    String variables[];
    String variableOIDs[];
    String description;
    int trapNumber;
	MibNode mibTreeNode;

    public TrapDefinition()
    {
    }

    public TrapDefinition(MibNode trapTreeNode)
    {
        setValue(trapTreeNode);
    }

    /**
     * Copies the node's values but leaves enterprise and trapNumber untouched. The node's name
     * must be a String or the cast throws ClassCastException. Unlike setName, the name is stored
     * without conversion.
     */
    public void setValue(MibNode trapTreeNode)
    {
		this.mibTreeNode = trapTreeNode;
        name = (String)trapTreeNode.getName();
        version = 1;
        variables = trapTreeNode.getObjects();
        variableOIDs = trapTreeNode.getObjectsOIDs();
        description = trapTreeNode.getDescription();
        enterpriseOID = trapTreeNode.getOID().toString();
    }

	public MibNode getMibTreeNode()
	{
		return mibTreeNode;
	}

    public int getTrapNumber()
    {
        return trapNumber;
    }

    public void setTrapNumber(int trapNumber)
    {
        this.trapNumber = trapNumber;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = JavaNames.convertToJavaName(name);
    }

    public  String[] getVariables()
    {
        return variables;
    }

    public void setVariables(String variables[])
    {
        this.variables = variables;
    }

    /**
     * getObjects and setObjects are aliases of the variables accessors and share the same array,
     * which is stored by reference.
     */
    public String[] getObjects()
    {
        return variables;
    }
    public void setObjects(String variables[])
    {
        this.variables = variables;
    }

    public String[] getVariableOIDs()
    {
        return variableOIDs;
    }

    public void setVariableOIDs(String variableOIDs[])
    {
        this.variableOIDs = variableOIDs;
    }
    public String[] getObjectsOIDs()
    {
        return variableOIDs;
    }
    public void setObjectsOIDs(String variableOIDs[])
    {
        this.variableOIDs = variableOIDs;
    }
    public int getVersion()
    {
        return version;
    }

    public void setVersion(int version)
    {
        this.version = version;
    }

    public String getEnterprise()
    {
        return enterprise;
    }

    public void setEnterprise(String enterprise)
    {
        this.enterprise = enterprise;
    }

    /**
     * enterprise must be set first, because setValue does not set it and a null enterprise throws
     * NullPointerException here.
     */
    public boolean  isGeneric()
    {
        return enterprise.equalsIgnoreCase("snmp");
    }

    public String getEnterpriseOID()
    {
        return enterpriseOID;
    }

    public void setEnterpriseOID(String enterpriseOID)
    {
        this.enterpriseOID = enterpriseOID;
    }

    public String getDescription()
    {
        return description;
    }

    public String toString()
    {
        String str = "";
        str += "name=" + name + "\n";
        str += "enterprise=" + enterprise + "\n";
        str += "enterpriseOID=" + enterpriseOID + "\n";
        str += "trapnumber=" + trapNumber + "\n";
        str += "desc=" + description + "\n";
        str += "\nvariables=\n";
        if (variables != null)
        {
            for (int i = 0; i < variables.length; i++)
            {
                // Pairs each variable with the OID at the same index, so variableOIDs must be
                // non-null and at least as long as variables. For example, {"ifIndex"} with
                // {"1.3.6.1.2.1.2.2.1.1"} prints ifIndex (1.3.6.1.2.1.2.2.1.1).
                str += variables[i] + " (" + variableOIDs[i] + ")\n";
            }
        }

        return str;
    }

}
