package ca.gc.aafc.seqdb;

import ca.gc.aafc.seqdb.interfaces.TagManagementI;
import ca.gc.aafc.seqdb.interfaces.ValidationRuleManagementI;
import ca.gc.aafc.seqdb.presentation.PProjectTag;

import java.util.List;

/**
 * Root interface for the Tag Handling Facade, which simply aggregates the
 * management interfaces pertaining to project tags and their validation rules
 * into a single entry point for convenience.
 *
 */
public interface TagHandlingFacadeI extends
	TagManagementI,
	ValidationRuleManagementI {

	/**
	 * The same hierarchy as getTagHierarchyList.
	 */
	public List<PProjectTag> getAllProjectsHierarchy();

}
