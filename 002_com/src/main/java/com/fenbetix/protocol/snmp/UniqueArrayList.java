package com.fenbetix.protocol.snmp;

import java.util.ArrayList;

class UniqueArrayList extends ArrayList {
    final AgentInstance owner;

    UniqueArrayList(AgentInstance owner) {
        this.owner = owner;
    }

    /**
     * Keeps elements distinct by equals, with the latest add placed last; always returns true.
     */
    public boolean add(Object o) {
        // an equal element already present is moved to the end
        if (contains(o)) {
            remove(o);
        }

        return super.add(o);
    }
}
