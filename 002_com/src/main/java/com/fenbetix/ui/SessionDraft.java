/*
 * Holds a session's notification content, agent, DOM configuration, original sink entry and a map
 * from recording paths to strings. The constructor sets these final fields once, and the class
 * adds accessors, equality over all five fields, a matching hash and a text form. The constructor
 * keeps the caller's objects, not copies. Changing the map or the Document afterwards changes this
 * draft's equality and hash, which breaks lookups if it sits in a hash-based collection.
 */
package com.fenbetix.ui;

import com.fenbetix.export.NotificationContent;
import com.fenbetix.util.Agent;
import com.fenbetix.util.SnmpDescribedEntry;

import java.nio.file.Path;
import java.util.Map;
import java.util.Objects;

import org.w3c.dom.Document;

final class SessionDraft
{
	SessionDraft(NotificationContent original, Agent agent, Document configuration,
		SnmpDescribedEntry originalSink, Map<Path, String> recordings)
	{
		this.original = original;
		this.agent = agent;
		this.configuration = configuration;
		this.originalSink = originalSink;
		this.recordings = recordings;
	}

	final NotificationContent original;
	final Agent agent;
	final Document configuration;
	final SnmpDescribedEntry originalSink;
	final Map<Path, String> recordings;

	public NotificationContent original()
	{
		return original;
	}

	public Agent agent()
	{
		return agent;
	}

	public Document configuration()
	{
		return configuration;
	}

	public SnmpDescribedEntry originalSink()
	{
		return originalSink;
	}

	public Map<Path, String> recordings()
	{
		return recordings;
	}

	@Override
	public boolean equals(Object o)
	{
		if(this == o)
			return true;
		// instanceof also rejects null, so equals(null) is false.
		if(!(o instanceof SessionDraft))
			return false;
		SessionDraft other = (SessionDraft)o;
		return Objects.equals(original, other.original)
			&& Objects.equals(agent, other.agent)
			&& Objects.equals(configuration, other.configuration)
			&& Objects.equals(originalSink, other.originalSink)
			&& Objects.equals(recordings, other.recordings);
	}

	@Override
	public int hashCode()
	{
		// Expands to 31⁴·h(original) + 31³·h(agent) + 31²·h(configuration) + 31·h(originalSink) +
		// h(recordings), wrapping on int overflow. A null field contributes 0, so all-null fields
		// give 0.
		return 31 * (31 * (31 * (31 * Objects.hashCode(original) + Objects.hashCode(agent))
			+ Objects.hashCode(configuration)) + Objects.hashCode(originalSink)) + Objects.hashCode(recordings);
	}

	@Override
	public String toString()
	{
		// Uses the same "Draft" label as ProjectDraft, so the text alone does not tell the two
		// apart.
		return "Draft[original=" + original + ", agent=" + agent + ", configuration=" + configuration
			+ ", originalSink=" + originalSink + ", recordings=" + recordings + "]";
	}
}
