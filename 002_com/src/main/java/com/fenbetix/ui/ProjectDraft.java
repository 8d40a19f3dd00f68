/*
 * Holds a project directory, its NotificationContent and its list of ProjectFileRef assets, with
 * record-style accessors, equality, hash and text. The constructor stores the given objects
 * directly, so the list is shared with the caller, and later changes to it alter equality and
 * hash. All three fields may be null; Objects.equals and Objects.hashCode treat null as equal to
 * null and as hash 0.
 */
package com.fenbetix.ui;

import com.fenbetix.export.NotificationContent;

import java.nio.file.Path;
import java.util.List;
import java.util.Objects;

final class ProjectDraft
{
	ProjectDraft(Path directory, NotificationContent original, List<ProjectFileRef> assets) {
		this.directory = directory;
		this.original = original;
		this.assets = assets;
	}

	final Path directory;
	final NotificationContent original;
	final List<ProjectFileRef> assets;

	public Path directory()
	{
		return directory;
	}

	public NotificationContent original()
	{
		return original;
	}

	public List<ProjectFileRef> assets()
	{
		return assets;
	}

	@Override
	public boolean equals(Object o)
	{
		if(this == o)
			return true;
		// instanceof also rejects null.
		if(!(o instanceof ProjectDraft))
			return false;
		ProjectDraft other = (ProjectDraft)o;
		return Objects.equals(directory, other.directory)
			&& Objects.equals(original, other.original)
			&& Objects.equals(assets, other.assets);
	}

	@Override
	public int hashCode()
	{
		// Expands to 961·h(directory) + 31·h(original) + h(assets), wrapping on int overflow;
		// all-null fields give 0.
		return 31 * (31 * Objects.hashCode(directory) + Objects.hashCode(original)) + Objects.hashCode(assets);
	}

	@Override
	public String toString()
	{
		// Labelled "Draft", the same label SessionDraft uses.
		return "Draft[directory=" + directory + ", original=" + original + ", assets=" + assets + "]";
	}
}
