/*
 * Exposes storage, lookup and reporting for BLAST data through one object that forwards each call
 * to one of six manager objects: data sets, projects, results, hits, HSPs and report iterators.
 * The managers are created by init unless the constructor is given false, in which case the
 * setters must supply them before any forwarding method runs, or that method hits a null field.
 * Most forwarding methods catch a RuntimeException from the manager and rethrow it as a
 * PersistenceException whose message names the operation, keeping the original as the cause;
 * others pass the manager's exceptions through unchanged. Static helpers convert between a set of
 * "flag value" strings and a map of argument names to values, and verify checks map keys, all
 * using ARGUMENTFLAGS as the shared lookup table.
 */
package ca.gc.aafc.seqdb.facades;

import ca.gc.aafc.seqdb.BlastHandlingFacadeI;
import ca.gc.aafc.seqdb.entities.BlastHit;
import ca.gc.aafc.seqdb.entities.BlastHsp;
import ca.gc.aafc.seqdb.entities.BlastProject;
import ca.gc.aafc.seqdb.entities.BlastResult;
import ca.gc.aafc.seqdb.filters.FilterException;
import ca.gc.aafc.seqdb.interfaces.BlastDataSetManagementI;
import ca.gc.aafc.seqdb.interfaces.BlastHitManagementI;
import ca.gc.aafc.seqdb.interfaces.BlastHspManagementI;
import ca.gc.aafc.seqdb.interfaces.BlastIteratorManagementI;
import ca.gc.aafc.seqdb.interfaces.BlastProjectManagementI;
import ca.gc.aafc.seqdb.interfaces.BlastResultManagementI;
import ca.gc.aafc.seqdb.presentation.PBlastHit;
import ca.gc.aafc.seqdb.presentation.PBlastHsp;
import ca.gc.aafc.seqdb.presentation.PBlastProject;
import ca.gc.aafc.seqdb.presentation.PBlastResult;
import ca.gc.aafc.seqdb.presentation.PBlastResultBest;
import ca.gc.aafc.seqdb.presentation.PBlastTargetDataSet;
import ca.gc.aafc.seqdb.presentation.PProject;
import ca.gc.aafc.seqdb.presentation.PSequence;
import ca.gc.aafc.seqdb.service.BlastDataSetManager;
import ca.gc.aafc.seqdb.service.BlastHitManager;
import ca.gc.aafc.seqdb.service.BlastHspManager;
import ca.gc.aafc.seqdb.service.BlastIteratorManager;
import ca.gc.aafc.seqdb.service.BlastProjectManager;
import ca.gc.aafc.seqdb.service.BlastResultManager;

import java.io.PrintWriter;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.persistence.PersistenceException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.xml.sax.ContentHandler;

public class BlastHandlingFacade implements BlastHandlingFacadeI {

    /**
     * Manager for target data sets; like the five manager fields below it, this stays null until
     * init or its setter runs, and no method here checks it before use.
     */
    private BlastDataSetManagementI blastDataSetManager;
    
    private BlastHitManagementI blastHitManager;
    
    private BlastHspManagementI blastHspManager;
    
    private BlastProjectManagementI blastProjectManager;
    
    private BlastResultManagementI blastResultManager;
    
    /**
     * Manager behind every getBlastReport method; only the two ID-based report methods check it
     * for null before delegating.
     */
    private BlastIteratorManagementI blastIteratorManager;
    
/**
 * Standard logging object.
 */
  private static final Log LOG = LogFactory
      .getLog(BlastHandlingFacade.class);

  /**
   * Logical name of the blast processor.
   */
  public static final String PROCESSOR_NAME = "BlastProcessor";

  /**
   * The input field names.
   */
  private static final String [] ARGUMENT_NAMES =
    { "programName", "databaseName",
      "expectationValue", "filterQuerySeq", "useLowerCaseFiltering"
      };

 private static final String [] ARGUMENT_FLAGS =
 {"-p", "-d", "-e", "-F", "-l"};

  /**
   * Copied into a new ArrayList, so the list can grow and shrink, unlike the fixed-size
   * Arrays.asList view; because the list is public and static, a change made by one caller is seen
   * by all code that reads it.
   */
  public static final List<String> PROGRAM_NAME_LIST = new ArrayList<>(Arrays.asList(new String [] {
      "blastn", "blastp", "blastx", "tblastn", "tblastx"
  }));

  /**
   * These five names are read from ARGUMENT_NAMES by index, so reordering that array silently
   * changes which name each constant holds.
   */
  public static final String PROGRAM_NAME = ARGUMENT_NAMES[0];
  public static final String DATABASE_NAME = ARGUMENT_NAMES[1];
  public static final String EXPECTATION_VALUE = ARGUMENT_NAMES[2];
  public static final String FILTER_QUERY_SEQ = ARGUMENT_NAMES[3];
  public static final String USE_LOWERCASE_FILTERING = ARGUMENT_NAMES[4];
  /**
   * These names must match the keys of ARGUMENTFLAGS character for character, spelling included,
   * because parse, stringToMap and verifyKeys look them up by exact string equality.
   */
  public static final String GAP_OPEN_COST = "gapOpenCost";
  public static final String GAP_EXTENTION_COST = "gapExtentionCost";
  public static final String DROPOFF_VALUE = "dropOffValue";
  public static final String SHOW_GIS = "showGis";
  public static final String MISMATCH_PENALTY = "mismatchPenalty";
  public static final String MATCH_REWARD = "matchReward";
  public static final String NO_OF_DESCRIPTIONS = "noOfDescriptions";
  public static final String NO_OF_ALIGNMENTS = "noOfAlignments";
  public static final String THRESHOLD_FOR_EXTENDING_HITS = "thresholdForExtendingHits";
  public static final String GAPPED_ALIGNMENT = "gappedAlignment";
  public static final String QUERY_GENETIC_CODE_INTEGER = "queryGeneticCodeInteger";
  public static final String DB_GENETIC_CODE_INTEGER = "dbGenticCodeInteger";
  public static final String NO_OF_PROCESSORS = "noOfProcessors";
  public static final String BELIEVE_QUERY_DEFLINE = "believeQueryDefline";
  public static final String MATRIX = "matrix";
  public static final String WORDSIZE = "wordSize";
  public static final String EFFECTIVE_LENGTH_OF_THE_DATABASE = "effectiveLenghtOfTheDatabase";
  public static final String NO_OF_BEST_HITS_FROM_REGION_TO_KEEP = "noOfBestHitsFromRegionToKeep";
  public static final String EFFECTIVE_LENGTH_OF_THE_SEARCH_SPACE = "effectiveLenghtOfTheSearchSpace";
  public static final String QUERY_STRAND_TO_SEARCH_AGAINST_DATABASE = "queryStrandsToSearchAgainstDatabase";
  public static final String RESTRICT_SEARCH_OF_DATABASE_TO_LIST_OF_GIS = "restrictSearchOfDatabaseToListOfGis";
  public static final String DROPOFF_VALUE_FOR_UNGAPPED_EXTENSTIONS_IN_BITS = "dropoffValueForUngappedExtenstionsInBits";
  public static final String DROPOFF_VALUE_FOR_FINAL_GAPPED_ALIGHMENT = "dropoffValueForFinalGappedAlighment";
  public static final String MEGABLAST_SEARCH = "megaBlastSearch";
  public static final String LOCATION_OF_QUERY_SEQUENCE = "locationOfQuerySequence";
  public static final String MULTIPE_HITS_WINDOWSIZE = "multopeHitsWindowSize";
  public static final String FRAMESHIFT_PENALTY = "frameShiftPenalty";
  public static final String LENGTH_OF_THE_LARGEST_INTRON = "lengthOfTheLargestIntron";
  /**
   * The program names repeat the entries of PROGRAM_NAME_LIST, so a program added to one of them
   * is not added to the other.
   */
  public static final String BLASTN = "blastn";
  public static final String BLASTP = "blastp";
  public static final String BLASTX = "blastx";
  public static final String TBLASTN = "tblastn";
  public static final String TBLASTX = "tblastx";


  /**
   * Maps each argument name to its command-line flag; stringToMap compares only the first two
   * characters of an input string against the flag, so every flag must be exactly two characters
   * long.
   */
  private static final Map<String, String> ARGUMENTFLAGS;

  static {
    // Every flag in the table is distinct, and comparison is case-sensitive, so "-e"
    // (expectationValue) and "-E" (gapExtentionCost) are separate entries; as a result each input
    // string in parse matches at most one name.
    Map<String, String> m = new HashMap<String, String>();
    m.put("programName", "-p");
    m.put("databaseName", "-d");
    m.put("expectationValue", "-e");
    m.put("filterQuerySeq", "-F");
    m.put("useLowerCaseFiltering", "-U");
    m.put("gapOpenCost", "-G");
    m.put("gapExtentionCost", "-E");
    m.put("dropOffValue", "-X");
    m.put("showGis", "-I");
    m.put("mismatchPenalty", "-q");
    m.put("matchReward", "-r");
    m.put("noOfDescriptions", "-v");
    m.put("noOfAlignments", "-b");
    m.put("thresholdForExtendingHits", "-f");
    m.put("gappedAlignment", "-g");
    m.put("queryGeneticCodeInteger", "-Q");
    m.put("dbGenticCodeInteger", "-D");
    m.put("noOfProcessors", "-a");
    m.put("believeQueryDefline", "-J");
    m.put("matrix", "-M");
    m.put("wordSize", "-W");
    m.put("effectiveLenghtOfTheDatabase", "-z");
    m.put("noOfBestHitsFromRegionToKeep", "-K");
    m.put("effectiveLenghtOfTheSearchSpace", "-Y");
    m.put("queryStrandsToSearchAgainstDatabase", "-S");
    m.put("restrictSearchOfDatabaseToListOfGis", "-l");
    m.put("dropoffValueForUngappedExtenstionsInBits", "-y");
    m.put("dropoffValueForFinalGappedAlighment", "-Z");
    m.put("megaBlastSearch", "-n");
    m.put("locationOfQuerySequence", "-L");
    m.put("multopeHitsWindowSize", "-A");
    m.put("frameShiftPenalty", "-w");
    m.put("lengthOfTheLargestIntron", "-t");
    // Wrapped as unmodifiable, so put calls through ARGUMENTFLAGS throw at runtime; the flag table
    // can only be changed in this static block.
    ARGUMENTFLAGS = Collections.unmodifiableMap(m);
  }


    /**
     * Constructs a <code>BlastHandlingFacade</code>.
     */
    public BlastHandlingFacade() {
        // Delegates with true, so a facade built without arguments always has all six default
        // managers in place.
        this(true);
    }

    /**
     * Constructs a <code>BlastHandlingFacade</code>.
     *
     * @param init boolean true to init the service managers
     */
    public BlastHandlingFacade(boolean init) {
        // With false, all six managers stay null and must be injected through the setters before
        // use.
        if (init) {
            init();
        }
    }

    /**
     * Creates and initializes the service managers.
     * Will override the existing managers if they have already been set.
     */
    public void init() {
        // Each call replaces the current manager, so calling init after the setters discards any
        // manager that was injected.
        setBlastDataSetManager(new BlastDataSetManager());
        setBlastHitManager(new BlastHitManager());
        setBlastHspManager(new BlastHspManager());
        setBlastProjectManager(new BlastProjectManager());
        setBlastResultManager(new BlastResultManager());
        setBlastIteratorManager(new BlastIteratorManager());
    }

  /**
   * Sets the blast data set manager.
   *
   * @param blastDataSetManager
   */
  public void setBlastDataSetManager(BlastDataSetManagementI blastDataSetManager) {
    this.blastDataSetManager = blastDataSetManager;
  }

  /**
   * Will let you set the blast hit manager after the constructor has been called.
   *
   * @param blastHitManager
   */
  public void setBlastHitManager(BlastHitManagementI blastHitManager) {
    this.blastHitManager = blastHitManager;
  }

  /**
   * Will let you set the blast hsp manager after the constructor has been called.
   *
   * @param blastHspManager
   */
  public void setBlastHspManager(BlastHspManagementI blastHspManager) {
    this.blastHspManager = blastHspManager;
  }

  /**
   * Will let you set the blast project manager after the constructor has been called.
   *
   * @param blastProjectManager
   */
  public void setBlastProjectManager(BlastProjectManagementI blastProjectManager) {
    this.blastProjectManager = blastProjectManager;
  }

    /**
     * Will let you set the blast result manager after the constructor has been called.
     *
     * @param blastResultManager
     */
  public void setBlastResultManager(BlastResultManagementI blastResultManager) {
    this.blastResultManager = blastResultManager;
  }

  /**
   * Supplies the manager used by the report methods; it can be replaced at any time, and later
   * calls use the new instance.
   */
  public void setBlastIteratorManager(BlastIteratorManagementI blastIteratorManager) {
        this.blastIteratorManager = blastIteratorManager;
    }



    

  /**
   * Persists the blastResult object.
   * 
   * @param pProject
   * @param blastResult
   */
  public PBlastResult addBlastResult(PBlastProject pProject, PBlastResult blastResult) {

      // Overload with the parameters swapped; forwarding keeps one copy of the exception wrapping.
      return addBlastResult(blastResult, pProject);
  }

  @Override
  public PBlastResult addBlastResult(PBlastResult blastResult, PBlastProject pProject) {
      // A RuntimeException from the manager is rethrown as a PersistenceException carrying the
      // original as its cause, so callers only need to catch one exception type for this
      // operation.
      try {
          
          PBlastResult result = blastResultManager.addBlastResult(blastResult, pProject);
          return result;
          
      } catch (RuntimeException e) {
          throw new PersistenceException("Unable to add blast result to project", e);
      }
  }

  public void addBlastResults(List<PBlastResult> pBlastResults, PBlastProject pProject){
       // Results are added one at a time; if one add throws, the loop stops and the results added
       // before it are not undone here. An empty list does nothing.
       for(PBlastResult pbr : pBlastResults){
           addBlastResult(pbr, pProject);
       }
  }
  
  @Override
  public void removeBlastResult(PBlastResult blastResult) {

      try {
          blastResultManager.removeBlastResult(blastResult);
      }
      catch (RuntimeException e) {
          throw new PersistenceException("Unable to delete blast result", e);
      }


  }

  @Override
  public PBlastResult getBlastResultById(Integer id) {
      try {
          PBlastResult server = blastResultManager.getBlastResultById(id);
          return server;
          
      } catch (RuntimeException e) {
          throw new PersistenceException("Unable to get blast result", e);
      }
  }

  @Override
  public List<PBlastResult> getBlastResults() {
      try {
          List<PBlastResult> serverList = blastResultManager.getBlastResults();
          return serverList;
          
      } catch (RuntimeException e) {
          throw new PersistenceException("Unable to get blast results", e);
      }
  }

    /**
     * Makes the same manager call as getBlastResultsByBlastProject below, so both return the same
     * results for the same project.
     */
    @Override
    public List<PBlastResult> getBlastResults(PBlastProject project) {
        try {
            List<PBlastResult> serverList = blastResultManager.getBlastResults(project);
            return serverList;
            
        } catch (RuntimeException e) {
            throw new PersistenceException("Unable to get blast results for project", e);
        }
    }

  @Override
  public List<PBlastResult> getBlastResultsByBlastProject(PBlastProject blastProject) {
      try {
          List<PBlastResult> serverList = blastResultManager.getBlastResults(blastProject);
          return serverList;

      } catch (RuntimeException e) {
          throw new PersistenceException("Unable to get blast results for project", e);
      }
  }

  @Override
  public PBlastProject getParentBlastProject(PBlastResult blastResult) {
      try {
          PBlastProject project=blastResultManager.getParentBlastProject(blastResult);
          return project;
      } catch (RuntimeException e) {
          throw new PersistenceException("Unable to get parent blast project", e);
      }
  }

  @Override
  public void updateBlastResult(PBlastResult blastResult) {
      try{
          blastResultManager.updateBlastResult(blastResult);
      }catch (RuntimeException e) {
          throw new PersistenceException("Unable to update blast result", e);
      }
  }

  /**
   * Overload with the parameters swapped; it forwards to the overridden version and gets the same
   * wrapping.
   */
  public PBlastHit addBlastHit(PBlastResult pBlastResult, PBlastHit blastHit) {
      return addBlastHit(blastHit, pBlastResult);
  }

  @Override
  public PBlastHit addBlastHit(PBlastHit pBlastHit, PBlastResult blastResult) {
      try{
          PBlastHit hit=blastHitManager.addBlastHit(pBlastHit, blastResult);
          return hit;
          
      }catch (RuntimeException e) {
          throw new PersistenceException("Unable to add blast hit to result", e);
      }
  }

  /**
   * Hits are added one by one through addBlastHit, so a failure partway leaves the earlier hits
   * added and the rest skipped.
   */
  public void addBlastHits(List<PBlastHit> pBlastHits, PBlastResult pBlastResult) {
      for(PBlastHit pbh : pBlastHits){
          addBlastHit(pbh, pBlastResult);
      }
  }
  
  @Override
  public void removeBlastHit(PBlastHit blastHit) {
      try{
          blastHitManager.removeBlastHit(blastHit);
      }catch (RuntimeException e) {
          throw new PersistenceException("Unable to remove blast hit", e);
      }
  }

  @Override
  public List<PBlastHit> getBlastHitsList() {
      try{
          List<PBlastHit> blastHits=blastHitManager.getBlastHitsList();
          return blastHits;
          
      }catch (RuntimeException e) {
          throw new PersistenceException("Unable to get blast hits", e);
      }
  }

  @Override
  public List<PBlastHit> getBlastHitsList(PBlastResult result) {
      try{
          List<PBlastHit> blastHits=blastHitManager.getBlastHitsList(result);
          return blastHits;
          
      }catch (RuntimeException e) {
          throw new PersistenceException("Unable to get blast hits", e);
      }
  }

  @Override
  public PBlastHit getBlastHitById(Integer id) {
      try{
          PBlastHit blastHit=blastHitManager.getBlastHitById(id);
          return blastHit;
          
      }catch (RuntimeException e) {
          throw new PersistenceException("Unable to get blast hit", e);
      }
  }

  @Override
  public PBlastResult getParentBlastResult(PBlastHit snippet) {
      try{
          PBlastResult result=blastHitManager.getParentBlastResult(snippet);
          return result;
          
      }catch (RuntimeException e) {
          throw new PersistenceException("Unable to get parent blast result", e);
      }
  }

  @Override
  public void updateBlastHit(PBlastHit blastHit) {
       try{
          blastHitManager.updateBlastHit(blastHit);
      }catch (RuntimeException e) {
          throw new PersistenceException("Unable to update blast hit", e);
      }
  }

  /**
   * Attaches the HSP to the given hit through the HSP manager and returns the manager's result.
   */
  @Override
  public PBlastHsp addBlastHsp(PBlastHsp pblastHsp, PBlastHit anotherPBlastHit) {

       try{
          PBlastHsp hsp=blastHspManager.addBlastHsp(pblastHsp, anotherPBlastHit);
          return hsp;
      }catch (RuntimeException e) {
          throw new PersistenceException("Unable to add blast hsp", e);
      }
  }

  @Override
  public void removeBlastHsp(PBlastHsp blastHsp) {
      try{
          blastHspManager.removeBlastHsp(blastHsp);
      }catch (RuntimeException e) {
          throw new PersistenceException("Unable to remove blast hsp", e);
      }
  }

  @Override
  public List<PBlastHsp> getBlastHspList() {
      try{
         List<PBlastHsp> hsps=blastHspManager.getBlastHspList();
          return hsps;
      }catch (RuntimeException e) {
          throw new PersistenceException("Unable to get blast hsp list", e);
      }
  }

  @Override
  public List<PBlastHsp> getBlastHspList(PBlastHit hit) {
      try{
          List<PBlastHsp> hsps=blastHspManager.getBlastHspList(hit);
          return hsps;
      }catch (RuntimeException e) {
          throw new PersistenceException("Unable to get blast hsp list", e);
      }
  }

  @Override
  public PBlastHsp getBlastHspById(Integer id) {
      try{
          PBlastHsp hsp=blastHspManager.getBlastHspById(id);
          return hsp;
      }catch (RuntimeException e) {
          throw new PersistenceException("Unable to get blast hsp", e);
      }
  }

  @Override
  public PBlastHit getParentBlastHit(PBlastHsp snippet) {
      try
      {
          PBlastHit hit=blastHspManager.getParentBlastHit(snippet);
          return hit;
      }catch (RuntimeException e) {
          throw new PersistenceException("Unable to get parent blast hit", e);
      }
  }

  @Override
  public void updateBlastHsp(PBlastHsp blastHsp) {
      try{
          blastHspManager.updateBlastHsp(blastHsp);
      }catch (RuntimeException e) {
          throw new PersistenceException("Unable to update blast hsp", e);
      }
  }


  /**
   * Creates the data set through the data set manager; the type is given by the nested enum of
   * PBlastTargetDataSet.
   */
  @Override
  public PBlastTargetDataSet
      createNewBlastTargetDataSet(String name, PBlastTargetDataSet.DataSetTypeEnum dataType) {

      try{
          PBlastTargetDataSet set=blastDataSetManager.createNewBlastTargetDataSet(name, dataType);
          return set;
      }catch (RuntimeException e) {
          throw new PersistenceException("Unable to create new blast target dataset", e);
      }
  }

  @Override
  public void removeBlastTargetDataSet(PBlastTargetDataSet blastTargetDataSet) {
      try{
         blastDataSetManager.removeBlastTargetDataSet(blastTargetDataSet);
      }catch (RuntimeException e) {
          throw new PersistenceException("Unable to remove blast target dataset", e);
      }
  }

  @Override
  public PBlastTargetDataSet getBlastTargetDataSetById(Integer id) {
      try{
          PBlastTargetDataSet set=blastDataSetManager.getBlastTargetDataSetById(id);
          return set;
      }catch (RuntimeException e) {
          throw new PersistenceException("Unable to get blast target dataset", e);
      }
  }

  @Override
  public PBlastTargetDataSet getBlastTargetDataSetByName(String blastDbName) {
      try{
          PBlastTargetDataSet set=blastDataSetManager.getBlastTargetDataSetByName(blastDbName);
          return set;
      }catch (RuntimeException e) {
          throw new PersistenceException("Unable to get blast target dataset", e);
      }
  }

  @Override
  public List<PBlastTargetDataSet> getBlastTargetDataSetList() {
      try{
          List<PBlastTargetDataSet> list=blastDataSetManager.getBlastTargetDataSetList();
          return list;
      }catch (RuntimeException e) {
          throw new PersistenceException("Unable to get blast target dataset list", e);
      }
  }

  @Override
  public void updateBlastTargetDataSet(PBlastTargetDataSet blastTargetDataSet) {
      try{
          blastDataSetManager.updateBlastTargetDataSet(blastTargetDataSet);
      }catch (RuntimeException e) {
          throw new PersistenceException("Unable to update blast target dataset", e);
      }
  }

    /**
     * Full form, which also takes a description and the execution date as java.sql.Date; both are
     * handed to the manager as given.
     */
    @Override
    public PBlastProject
      createNewBlastProject(String name, String blastType, String allValues, String description, Date executedBlast, PBlastTargetDataSet blastDataSet, PProject project) {
      try{
         PBlastProject pBlastProject=blastProjectManager.createNewBlastProject(name, blastType, allValues, description, executedBlast, blastDataSet, project);
         return pBlastProject;
          
      }catch (RuntimeException e) {
          throw new PersistenceException("Unable to create new blast project", e);
      }
  }

    /**
     * Shorter overload without description or execution date; it calls a separate manager method,
     * not the full form with defaults.
     */
    @Override
    public PBlastProject
            createNewBlastProject(String name, String blastType, String allValues, PBlastTargetDataSet blastDataSet, PProject project) {
        try {
            PBlastProject pBlastProject = blastProjectManager.createNewBlastProject(name, blastType, allValues, blastDataSet, project);
            return pBlastProject;

        } catch (RuntimeException e) {
            throw new PersistenceException("Unable to create new blast project", e);
        }
    }
  @Override
  public PBlastProject getBlastProjectById(Integer id) {
       try{
          PBlastProject project=blastProjectManager.getBlastProjectById(id);
          return project;
      }catch (RuntimeException e) {
          throw new PersistenceException("Unable to get blast project", e);
      }
  }


    /**
     * Returns the entity type BlastProject, not the presentation type, and has no try/catch, so
     * manager exceptions reach the caller unchanged.
     */
    @Override
    public BlastProject getBlastProjectByID(Integer id) {

       return blastProjectManager.getBlastProjectByID(id);
    
    }

    @Override
    public PBlastProject getBlastProjectByName(String targetName) {
       try{
          PBlastProject project=blastProjectManager.getBlastProjectByName(targetName);
          return project;
      }catch (RuntimeException e) {
          throw new PersistenceException("Unable to get blast project", e);
      }
  }


  @Override
  public PProject getParentProject(PBlastProject blastProject) {
       try{
          PProject project=blastProjectManager.getParentProject(blastProject);
          return project;
      }catch (RuntimeException e) {
          throw new PersistenceException("Unable to get blast project", e);
      }
  }

    @Override
    public void removeBlastProject(PBlastProject project) {
      try{
          blastProjectManager.removeBlastProject(project);
      }catch (RuntimeException e) {
          throw new PersistenceException("Unable to remove blast project", e);
      }
    }

  @Override
  public List<PBlastProject> getBlastProjectList() {
       try{
          List<PBlastProject> blastProjects=blastProjectManager.getBlastProjectList();
          return blastProjects;
      }catch (RuntimeException e) {
          throw new PersistenceException("Unable to get blast project list", e);
      }

  }

  @Override
  public void updateBlastProject(PBlastProject project) {
       try{
          blastProjectManager.updateBlastProject(project);
      }catch (RuntimeException e) {
          throw new PersistenceException("Unable to update blast project", e);
      }
  }

    /**
     * No wrapping here, so a RuntimeException from the manager propagates as-is, unlike
     * getBlastProjectList.
     */
    @Override
    public List<PBlastProject> getBlastProjectsByProject(PProject project) {
        return blastProjectManager.getBlastProjectsByProject(project);
    }
 /**
  * The three report methods pass the SAX content handler and writer through to the iterator
  * manager and return its string unchanged, without wrapping exceptions.
  */
 @Override
 public String getBlastReportBySequence(PSequence pSequence, ContentHandler oHandler, PrintWriter oOut) {
      return blastIteratorManager.getBlastReportBySequence(pSequence, oHandler, oOut);
}

    @Override
    public String getBlastReportByBlastResult(PBlastResult pBlastResult, ContentHandler oHandler, PrintWriter oOut) {
        
        return blastIteratorManager.getBlastReportByBlastResult(pBlastResult, oHandler, oOut);
    }

    @Override
    public String getBlastReportByBlastProject(PBlastProject pBlastProject, ContentHandler oHandler, PrintWriter oOut) {

        return blastIteratorManager.getBlastReportByBlastProject(pBlastProject, oHandler, oOut);
    }

    /**
     * The best hit is obtained from the result manager, not the hit manager.
     */
    @Override
    public PBlastHit getBestBlastHit(PBlastResult pBlastResult) {
        return blastResultManager.getBestBlastHit(pBlastResult);
    }


    /**
     * Paged query: recordStart, pageSize, sortColumn and sortOrder go to the manager unchanged.
     * Only FilterException is converted, into a PersistenceException with no message of its own;
     * runtime exceptions pass through unchanged.
     */
    @Override
    public List<PBlastResultBest> getBlastResultBest(PBlastProject project, int recordStart, int pageSize,
            String sortColumn, int sortOrder) {
        try{
        return blastResultManager.getBlastResultBest(project,
                recordStart,  pageSize, sortColumn, sortOrder);
        }catch(FilterException e){
            throw new PersistenceException(e);
        }
    }

    /**
     * Forwards directly to the result manager; no exception conversion.
     */
    @Override
    public int getResultCount(PBlastProject bProject) {
        return blastResultManager.getResultCount(bProject);
    }

    @Override
    public List<PBlastResult> getBlastResultsBySequence(PSequence sequence) {
        return blastResultManager.getBlastResultsBySequence(sequence);
    }

    /**
     * Same paging and FilterException handling as getBlastResultBest, but filtered by sequence
     * instead of project.
     */
    @Override
    public List<PBlastResultBest> getPBestBlastResultByPSequence(PSequence sequence, int recordStart, int pageSize,
            String sortColumn, int sortOrder) {

        try{
                return blastResultManager.getPBestBlastResultByPSequence(sequence, recordStart,  pageSize, sortColumn, sortOrder);
        }catch(FilterException e){
            throw new PersistenceException(e);
        }
    }
    /**
     * Fails fast with a plain RuntimeException when no iterator manager has been set, before
     * delegating with the id and handler.
     */
    @Override
    public void getBlastReportByBlastBlastResultId(Integer blastResultId, ContentHandler oHandler){
        if(this.blastIteratorManager == null){
            throw new RuntimeException("BlastResultId is " + blastResultId);
        }
        blastIteratorManager.getBlastReportByBlastBlastResultId(blastResultId, oHandler);
    }

    @Override
    public void getBlastReportByBlastHitID(Integer blastHitId, ContentHandler oHandler){
        // Same null guard as the result-id variant, so a facade built with init false fails here
        // until setBlastIteratorManager is called.
        if(blastIteratorManager==null){
            throw new RuntimeException("BlastIterationManager is null");
        }
        blastIteratorManager.getBlastReportByBlastHitID(blastHitId, oHandler);
    }

    /**
     * Returns a one-entry map when the argument starts with the flag of mapKey, otherwise an empty
     * map. For "-e 0.001" with mapKey "expectationValue", the first two characters "-e" match, the
     * value is substring(3) = "0.001", and the result is {expectationValue=0.001}; with mapKey
     * "programName" the flag "-p" differs and the map is empty. mapKey must be a key of
     * ARGUMENTFLAGS, and the argument must have at least three characters for substring(3).
     */
    private static Map<String, String> stringToMap(final String argument, final String mapKey) {
        //this method expects an argument of type "[key] [value]" i.e. "-m any_text"
  Map<String, String> map = new HashMap<String, String>();
  // compareTo returning 0 means the strings are equal, and the test is case-sensitive. The value
  // starts exactly at index 3, so an extra space after the flag stays in the value: "-e  5" gives
  // " 5".
  if (argument.substring(0, 2).compareTo(ARGUMENTFLAGS.get(mapKey)) == 0) {
      //-p <name>: the value starts after the flag and the separating space
      map.put(mapKey, argument.substring(3) );
      // Logs each accepted value at info level.
      LOG.info(mapKey.concat("set to ").concat(argument.substring(3)));
 }
  return map;
}

/**
 * Builds a name-to-value map from strings of the form "flag value". Strings shorter than four
 * characters are logged and skipped, and strings whose flag is unknown add nothing. If two strings
 * carry the same flag, the one iterated later overwrites the earlier, and HashSet order decides
 * which. The logging at the top of the loop takes substring(0, 2) before the length test, so every
 * string must have at least two characters.
 */
public static Map<String, String> parse(final Set<String> set) {

  Map<String, String> valueMap = new HashMap<String, String>();
  
  LOG.info("setting agruments with set size "+set.size());
  for (String s : set) {
      LOG.info("argument is".concat(s));
      LOG.info("substring is ".concat(s.substring(0, 2)));
      if (s.length() >= 4)
          //two character flag, a space and at least one value character
      {
          // Every argument name is tried against the string; each call returns a new map that is
          // merged in, and because the flags are distinct at most one call adds an entry.
          for (String arg : ARGUMENTFLAGS.keySet()) {
            valueMap.putAll(stringToMap(s, arg));
        }
      } else {
      LOG.info(s.concat(" has less than four characters"));
      }
  }

  return valueMap;
}

/**
 * Joins the strings with single spaces and trims the trailing one. For {"-p blastn", "-e 10"} the
 * result is "-p blastn -e 10", with order following the set's iteration. An empty set gives an
 * empty string.
 */
public static String parseToString(Set<String> s) {
    StringBuffer set2String = new StringBuffer();
    for (String string : s) {
        set2String.append(string);
        set2String.append(" ");
    }
    return set2String.toString().trim();
}
/**
 * Inverse of parse(Set): {expectationValue=10} becomes {"-e 10"}. Every key must be in
 * ARGUMENTFLAGS and every value non-null, because a null from get or a null value would make
 * concat throw a NullPointerException; calling verify first ensures the keys are known.
 */
public static Set<String> parse(final Map<String, String> m) {
  Set<String> set = new HashSet<String>();
  for (String key : m.keySet()) {
      set.add(ARGUMENTFLAGS.get(key).concat(" ").concat(m.get(key)));
  }
  return set;
}

  /**
   * Makes sure that the input parameters are valid.
   *
   * @param valueMap
   * @return Boolean, true or false;
   */
  public static Boolean verify(final Map<String, String> valueMap) {
    // The non-short-circuit & evaluates both checks on the unboxed values. Since verifyValues
    // returns true for every map, the result equals verifyKeys; an empty map gives true.
    return verifyKeys(valueMap.keySet()) & verifyValues(valueMap);
  }

  /**
   * Keys need to be known argument names.
   *
   * @param keys Set<String>
   * @return Boolean
   */
  private static Boolean verifyKeys(final Set<String> keys) {
    // Any unknown key sets the result to false. The loop does not stop early, so every key is
    // checked either way.
    Boolean verify = true;
    for (String key : keys) {
      if (!ARGUMENTFLAGS.containsKey(key)) {
        verify = false;
      }
    }
    return verify;
  }

  /**
   * Currently accepts all values.
   * @param valueMap Map<String, String>
   * @return Boolean
   */
  private static Boolean verifyValues(final Map<String, String> valueMap) {
    // Accepts every map, including empty ones and ones with null values.
    Boolean verify = true;
    return verify;
  }

  /**
   * Takes entity objects and hands the whole list to the manager in one call, without converting
   * exceptions, unlike the per-hit overload that takes presentation objects.
   */
  @Override
  public void addBlastHits(List<BlastHit> blastHits) {
      blastHitManager.addBlastHits(blastHits);
  }

    /**
     * Bulk insert of HSP entities through the HSP manager, with no exception conversion.
     */
    @Override
    public void addBlastHsps(List<BlastHsp> blastHsps) {
       blastHspManager.addBlastHsps(blastHsps);
    }

    /**
     * Bulk insert of result entities; unlike addBlastResults for presentation objects, the list
     * goes to the manager in one call, not item by item.
     */
    @Override
    public void addBlastResults(List<BlastResult> blastResults) {
       blastResultManager.addBlastResults(blastResults);
    }
}
