/*
 * Wires a tag manager and a validation rule manager into one facade object that the rest of the
 * program calls through TagHandlingFacadeI. The two managers are the only state, held in mutable
 * fields that every later call reads. The no-argument constructor builds the default managers at
 * once, while passing false to the other constructor leaves both fields null until init or the
 * setters supply them. Each call needs only its own manager to be set: tag calls read tagManager
 * alone, and rule calls read validationRuleManager alone.
 */
package ca.gc.aafc.seqdb.facades;

import ca.gc.aafc.seqdb.TagHandlingFacadeI;
import ca.gc.aafc.seqdb.entities.ProjectTag;
import ca.gc.aafc.seqdb.entities.ValidationRule;
import ca.gc.aafc.seqdb.filters.FilterException;
import ca.gc.aafc.seqdb.filters.FilterUnit;
import ca.gc.aafc.seqdb.interfaces.TagManagementI;
import ca.gc.aafc.seqdb.interfaces.ValidationRuleManagementI;
import ca.gc.aafc.seqdb.presentation.PGroup;
import ca.gc.aafc.seqdb.presentation.PProjectTag;
import ca.gc.aafc.seqdb.presentation.PValidationRule;
import ca.gc.aafc.seqdb.service.TagManager;
import ca.gc.aafc.seqdb.service.ValidationRuleManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Every method forwards its arguments unchanged to one of two managers and returns the result as
 * is, with no checks, caching or logging of its own. Tag, count, progress and hierarchy calls go
 * to the tag manager, and validation rule calls go to the validation rule manager.
 */
public class TagHandlingFacade implements TagHandlingFacadeI {
    private TagManagementI tagManager;
    private ValidationRuleManagementI validationRuleManager;

    static final Log LOGGER = LogFactory.getLog(TagHandlingFacade.class);

    public TagHandlingFacade() {
        // Same as new TagHandlingFacade(true), so the default managers are in place before the
        // constructor returns.
        this(true);
    }

    /**
     * With init false, both fields stay null, and any delegating call made before a setter or init
     * runs throws NullPointerException.
     */
    public TagHandlingFacade(boolean init) {
        if (init)
            this.init();
    }


    /**
     * Installs fresh default managers, replacing any set before.
     */
    public void init() {
        // Overwrites both fields, so calling init after the setters discards whatever managers
        // they installed.
        this.setTagManager(new TagManager());
        this.setValidationRuleManager(new ValidationRuleManager());
    }

    /**
     * Takes effect for every later tag call on this instance; there is no null check, so passing
     * null makes those calls throw.
     */
    public void setTagManager(TagManagementI tagManager) {
        this.tagManager = tagManager;
    }

    /**
     * Only the validation rule methods read this field, so tag calls keep working even while it is
     * null.
     */
    public void setValidationRuleManager(ValidationRuleManagementI
                                                 validationRuleManager) {
        this.validationRuleManager = validationRuleManager;
    }

    @Override
    public ProjectTag getTagById(Integer tagId) {
        return tagManager.getTagById(tagId);
    }

    @Override
    public List<PProjectTag> getPTags() {
        List<PProjectTag> pTags = tagManager.getPTags();
        return pTags;
    }

    @Override
    public PProjectTag updateTag(PProjectTag pTag) {

        return tagManager.updateTag(pTag);
    }

    @Override
    public ProjectTag getTagByName(String name) {

        return tagManager.getTagByName(name);
    }

    @Override
    public List<PProjectTag> getPTags(List<PGroup> groups) {
        List<PProjectTag> pTags = tagManager.getPTags(groups);
        return pTags;
    }


    /**
     * Any FilterException raised by the manager while applying the filters reaches the caller
     * unchanged, since nothing here catches it.
     */
    @Override
    public Integer getTagCount(List<PGroup> groups, List<FilterUnit> filters) throws FilterException {
        return tagManager.getTagCount(groups, filters);
    }

    /**
     * Paging values pass through without clamping, so a zero pageSize or a negative startingRecord
     * reaches the manager exactly as given.
     */
    @Override
    public List<Integer> getTagIds(int startingRecord, int pageSize,
                                   String sortColumn, int sortOrder, List<PGroup> groups, List<FilterUnit> filters)
            throws FilterException {
        return tagManager.getTagIds(startingRecord, pageSize, sortColumn, sortOrder, groups, filters);
    }

    @Override
    public List<PProjectTag> getAllProjectsHierarchy() {

        // This calls the same manager method as getTagHierarchyList further down, so both facade
        // methods return the same result.
        return tagManager.getTagHierarchyList();
    }

    @Override
    public List<String> getTagSinglePath(Integer tagId) {

        return tagManager.getTagSinglePath(tagId);
    }

    @Override
    public List<String> getTagImmediateChildren(Integer tagId) {

        return tagManager.getTagImmediateChildren(tagId);
    }

    @Override
    public PProjectTag addTag(PProjectTag pTag) {

        return tagManager.addTag(pTag);
    }

    /**
     * The shallow flag is passed through untouched; its effect is decided entirely by the manager.
     */
    @Override
    public PProjectTag getPTagById(Integer tagId,
                                   boolean shallow) {

        return tagManager.getPTagById(tagId, shallow);
    }

    @Override
    public void removeTag(Integer tagId) {

        tagManager.removeTag(tagId);
    }

    /**
     * Unlike the tag list and count methods, the three count methods here take group names as
     * plain strings rather than PGroup objects.
     */
    @Override
    public Integer getSpecimenCount(Integer tagId,
                                    List<FilterUnit> filters,
                                    List<String> groupNames) throws FilterException {

        return tagManager.getSpecimenCount(tagId, filters, groupNames);
    }

    @Override
    public Integer getMixedSpecimenCount(Integer tagId,
                                         List<FilterUnit> filters,
                                         List<String> groupNames) throws FilterException {

        return tagManager.getMixedSpecimenCount(tagId, filters, groupNames);
    }

    @Override
    public Integer getSampleCount(Integer tagId,
                                  List<FilterUnit> filters,
                                  List<String> groupNames) throws FilterException {

        return tagManager.getSampleCount(tagId, filters, groupNames);
    }

    /**
     * This one-argument overload calls the manager's own one-argument getSequenceCount; it is not
     * routed through the four-argument version with defaults.
     */
    @Override
    public Integer getSequenceCount(Integer tagId) {

        return tagManager.getSequenceCount(tagId);
    }

    @Override
    public Integer getSequenceCount(Integer tagId, boolean consensus, List<FilterUnit> filters, List<String> groupNames)
            throws FilterException {
        return tagManager.getSequenceCount(tagId, consensus, filters, groupNames);
    }

    /**
     * The map and its Integer arrays come straight from the manager, so the caller receives the
     * manager's objects with no copy made here.
     */
    @Override
    public Map<String, Integer[]> getTagChartCounts(List<PGroup> groups, Integer projectTagId, List<FilterUnit> filters) throws FilterException {
        return tagManager.getTagChartCounts(groups, projectTagId, filters);
    }

    @Override
    public int[] getProjectTagValidationCounts(List<PGroup> groups, Integer projectTagId) {
        // The int array is returned as the manager built it, with no check on its length.
        return tagManager.getProjectTagValidationCounts(groups, projectTagId);
    }

    @Override
    public PValidationRule getPValidationRuleByID(Integer id, boolean shallow) {

        // From here through removeValidationRule, every call goes to validationRuleManager and
        // none touches tagManager.
        return validationRuleManager.getPValidationRuleByID(id, shallow);
    }

    @Override
    public int getPValidationRuleCount(Integer tagId) {

        return validationRuleManager.getPValidationRuleCount(tagId);
    }

    @Override
    public List<PValidationRule> getPValidationRules(Integer tagId) {

        return validationRuleManager.getPValidationRules(tagId);
    }

    @Override
    public PValidationRule getPValidationRule(Integer tagId,
                                              ValidationRule.EntityType type) {

        // The rule is looked up by tag and entity type together, with both values forwarded as
        // given.
        return validationRuleManager.getPValidationRule(tagId, type);
    }

    @Override
    public PValidationRule addValidationRule(
            PValidationRule pValidationRule) {

        return validationRuleManager.addValidationRule(pValidationRule);
    }

    @Override
    public PValidationRule updateValidationRule(
            PValidationRule pValidationRule) {

        return validationRuleManager.updateValidationRule(pValidationRule);
    }

    @Override
    public void removeValidationRule(Integer validationRuleId) {

        validationRuleManager.removeValidationRule(validationRuleId);
    }

    @Override
    public ArrayList<PProjectTag> getTagHierarchyList() {
        // The declared return type is ArrayList rather than List, so the manager's method must
        // produce an ArrayList.
        return tagManager.getTagHierarchyList();
    }

    @Override
    public List<PProjectTag> getPTags(int startingRecord, int pageSize, String sortColumn, int sortOrder, List<PGroup> groups, List<FilterUnit> filters) throws FilterException {
        // Takes the same paging and filter arguments as getTagIds but returns full tag
        // presentations instead of ids.
        return tagManager.getPTags(startingRecord,pageSize,sortColumn,sortOrder,groups, filters);
    }

    @Override
    public Integer getPTagCountBySpecimen(Integer specimenId) {
        // Each count-by-entity method below pairs with the list method that follows it, and each
        // passes the same single id to the manager.
        return tagManager.getPTagCountBySpecimen(specimenId);
    }

    @Override
    public List<PProjectTag> getPTagsBySpecimen(Integer specimenId) {
        return tagManager.getPTagsBySpecimen(specimenId);
    }

    @Override
    public Integer getPTagCountByMixedSpecimen(Integer mixedSpecimenId) {
        return tagManager.getPTagCountByMixedSpecimen(mixedSpecimenId);
    }

    @Override
    public List<PProjectTag> getPTagsByMixedSpecimen(Integer mixedSpecimenId) {
        return tagManager.getPTagsByMixedSpecimen(mixedSpecimenId);
    }

    @Override
    public Integer getPTagCountBySample(Integer sampleId) {
        return tagManager.getPTagCountBySample(sampleId);
    }

    @Override
    public List<PProjectTag> getPTagsBySample(Integer sampleId) {
        return tagManager.getPTagsBySample(sampleId);
    }

    @Override
    public Integer getPTagCountBySequence(Integer sequenceId) {
        return tagManager.getPTagCountBySequence(sequenceId);
    }

    @Override
    public List<PProjectTag> getPTagsBySequence(Integer sequenceId) {
        return tagManager.getPTagsBySequence(sequenceId);
    }
    @Override
    public List<Integer> getChildrenIds(Integer tagId){
        // Returns integer ids, whereas getTagImmediateChildren above returns strings; both forward
        // the tag id unchanged.
        return tagManager.getChildrenIds(tagId);
    }

    @Override
    public int[] getWorkflowProgress(List<PGroup> groups, Integer projectTagId) {
        // The progress array is returned exactly as the manager built it for the given groups and
        // project tag.
        return tagManager.getWorkflowProgress(groups, projectTagId);
    }

    @Override
    public int[] getLinkingProgress() {
        // Takes no groups or tag id, so the manager alone decides what this progress array covers.
        return tagManager.getLinkingProgress();
    }

}
