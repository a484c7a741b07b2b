/*
 * Persists, looks up, updates and deletes sequence records and the annotations, features, feature
 * locations, tags, clones and SeqSource rows hung on them, and converts between the Sequence
 * entity and the PSequence presentation object. Each entity type is reached through its own
 * EntityHome, and all the homes are rebuilt against one Hibernate session factory whenever
 * setSessionFactory runs. Callers pass presentation objects that carry ids; methods reload the
 * entity by id, link both sides of each relationship, then persist or attachDirty. Project tags
 * travel as one ", "-joined string that the tag manager resolves name by name.
 */
package ca.gc.aafc.seqdb.service;

import ca.gc.aafc.seqdb.entities.Annotation;
import ca.gc.aafc.seqdb.entities.AnnotationGroup;
import ca.gc.aafc.seqdb.entities.AnnotationType;
import ca.gc.aafc.seqdb.entities.BiologicalCollection;
import ca.gc.aafc.seqdb.entities.Clone;
import ca.gc.aafc.seqdb.entities.EntityHome;
import ca.gc.aafc.seqdb.entities.EntityMetaData;
import ca.gc.aafc.seqdb.entities.Feature;
import ca.gc.aafc.seqdb.entities.FeatureLocation;
import ca.gc.aafc.seqdb.entities.Identification;
import ca.gc.aafc.seqdb.entities.MixedSpecimen;
import ca.gc.aafc.seqdb.entities.PcrPrimer;
import ca.gc.aafc.seqdb.entities.PcrReaction;
import ca.gc.aafc.seqdb.entities.ProjectTag;
import ca.gc.aafc.seqdb.entities.Region;
import ca.gc.aafc.seqdb.entities.Sample;
import ca.gc.aafc.seqdb.entities.SeqBatch;
import ca.gc.aafc.seqdb.entities.SeqSource;
import ca.gc.aafc.seqdb.entities.Sequence;
import ca.gc.aafc.seqdb.entities.Specimen;
import ca.gc.aafc.seqdb.filters.FilterGroup;
import ca.gc.aafc.seqdb.filters.FilterRow;
import ca.gc.aafc.seqdb.filters.FilterUnit;
import ca.gc.aafc.seqdb.interfaces.PcrPrimerManagementI;
import ca.gc.aafc.seqdb.interfaces.PcrReactionManagementI;
import ca.gc.aafc.seqdb.interfaces.SeqBatchManagementI;
import ca.gc.aafc.seqdb.interfaces.SequenceManagementI;
import ca.gc.aafc.seqdb.interfaces.TagManagementI;
import ca.gc.aafc.seqdb.presentation.PAnnotation;
import ca.gc.aafc.seqdb.presentation.PAnnotationGroup;
import ca.gc.aafc.seqdb.presentation.PAnnotationType;
import ca.gc.aafc.seqdb.presentation.PClone;
import ca.gc.aafc.seqdb.presentation.PFeature;
import ca.gc.aafc.seqdb.presentation.PPcrPrimer;
import ca.gc.aafc.seqdb.presentation.PPcrReaction;
import ca.gc.aafc.seqdb.presentation.PRegion;
import ca.gc.aafc.seqdb.presentation.PSeqBatch;
import ca.gc.aafc.seqdb.presentation.PSequence;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

/**
 * Manager class for Sequence-related activities (sequence features,
 * annotations)
 */
public class SequenceManager extends SequenceDBManager implements SequenceManagementI {

  /**
   * One home per entity type; createHomeObject replaces every one of these with a fresh instance
   * bound to the current session factory.
   */
  private EntityHome<Sequence> sequenceHome;
  private EntityHome<Specimen> specimenHome;
  private EntityHome<Sample> sampleHome;
  private EntityHome<Clone> cloneHome;
  private EntityHome<Region> featureTypeHome;
  private EntityHome<Feature> featureHome;
  private EntityHome<Identification> identificationHome;
  private EntityHome<FeatureLocation> featureLocationHome;
  private EntityHome<AnnotationGroup> annotationGroupHome;
  private EntityHome<Annotation> annotationHome;
  private EntityHome<AnnotationType> annotationTypeHome;
  private EntityHome<BiologicalCollection> biologicalCollectionHome;
  private EntityHome<MixedSpecimen> mixedSpecimenHome;
  private EntityHome<PcrReaction> pcrReactionHome;
  private EntityHome<SeqSource> seqSourceHome;

  /**
   * Collaborating managers injected through setters; only tagManager is used in the methods here,
   * when a project string has to be resolved into tags.
   */
  private TagManagementI tagManager;
  private SeqBatchManagementI seqBatchManager;
  private PcrPrimerManagementI pcrPrimerManager;
  private PcrReactionManagementI pcrReactionManager;

  /**
   * Builds a ready manager by going through init, which binds the homes to the factory from
   * createOrGetTestSessionFactory.
   */
  public SequenceManager() {
    this(true);
  }

  /**
   * With init false no home exists yet, so setSessionFactory must be called before any lookup or
   * save method, or the home fields are still null.
   */
  public SequenceManager(boolean init) {
    if (init) {
      init();
    }
  }

  /**
   * Creates the entity homes and binds them to the current session factory
   */
  private void createHomeObject() {

    // entityMetaData, entityManagerFactory and fact are not declared in this class; they are
    // fields of the inherited manager base.
    entityMetaData = new EntityMetaData(entityManagerFactory);

    // Each home is made from a blank instance of its entity, and this runs on every
    // setSessionFactory call, so a home set earlier through a setter such as setSequenceHome is
    // replaced.
    sequenceHome = new EntityHome<>( new Sequence() );
    specimenHome = new EntityHome<>( new Specimen() );
    sampleHome = new EntityHome<>( new Sample() );
    cloneHome = new EntityHome<>( new Clone() );
    featureTypeHome = new EntityHome<>( new Region() );
    featureHome = new EntityHome<>( new Feature() );
    identificationHome = new EntityHome<>( new Identification() );
    featureLocationHome = new EntityHome<>( new FeatureLocation() );
    annotationHome = new EntityHome<>( new Annotation() );
    annotationTypeHome = new EntityHome<>( new AnnotationType() );
    annotationGroupHome = new EntityHome<>( new AnnotationGroup() );
    biologicalCollectionHome = new EntityHome<>( new BiologicalCollection() );
    mixedSpecimenHome = new EntityHome<>( new MixedSpecimen() );
    pcrReactionHome = new EntityHome<>( new PcrReaction() );
    seqSourceHome = new EntityHome<>( new SeqSource() );

    // Binding must follow construction; a home without a session factory cannot query or persist.
    sequenceHome.setSessionFactory( fact );
    specimenHome.setSessionFactory( fact );
    sampleHome.setSessionFactory( fact );
    cloneHome.setSessionFactory( fact );
    featureTypeHome.setSessionFactory( fact );
    featureHome.setSessionFactory( fact );
    identificationHome.setSessionFactory( fact );
    featureLocationHome.setSessionFactory( fact );
    annotationHome.setSessionFactory( fact );
    annotationTypeHome.setSessionFactory( fact );
    annotationGroupHome.setSessionFactory( fact );
    biologicalCollectionHome.setSessionFactory( fact );
    mixedSpecimenHome.setSessionFactory( fact );
    pcrReactionHome.setSessionFactory( fact );
    seqSourceHome.setSessionFactory( fact );

  }

  private void init() {
    setSessionFactory( createOrGetTestSessionFactory() );
  }

  @Override
  public void setSessionFactory(SessionFactory sessionFactory) {
    // The factory has to be stored before createHomeObject, since that method reads fact to bind
    // every new home.
    fact = sessionFactory;
    createHomeObject();
  }

  /**
   * @return the tagManager
   */
  public TagManagementI getTagManager() {
    return tagManager;
  }

  /**
   * @param tagManager the tagManager to set
   */
  public void setTagManager( TagManagementI tagManager ) {
    this.tagManager = tagManager;
  }

  /**
   * @return the seqBatchManager
   */
  public SeqBatchManagementI getSeqBatchManager() {
    return seqBatchManager;
  }

  /**
   * @param seqBatchManager the seqBatchManager to set
   */
  public void setSeqBatchManager( SeqBatchManagementI seqBatchManager ) {
    this.seqBatchManager = seqBatchManager;
  }

  /**
   * @return the pcrPrimerManager
   */
  public PcrPrimerManagementI getPcrPrimerManager() {
    return pcrPrimerManager;
  }

  /**
   * @param pcrPrimerManager the pcrPrimerManager to set
   */
  public void setPcrPrimerManager( PcrPrimerManagementI pcrPrimerManager ) {
    this.pcrPrimerManager = pcrPrimerManager;
  }

  /**
   * @return the pcrReactionManager
   */
  public PcrReactionManagementI getPcrReactionManager() {
    return pcrReactionManager;
  }

  /**
   * @param pcrReactionManager the pcrReactionManager to set
   */
  public void setPcrReactionManager( PcrReactionManagementI pcrReactionManager ) {
    this.pcrReactionManager = pcrReactionManager;
  }

  /**
   * Adds an annotation to a PSequence, within the given annotation group
   *
   * @param annotationValue
   * @param annotationType
   * @param annotationGroup
   * @param seq
   * @return
   */
  @Override
  public PAnnotation addSequenceAnnotation(String annotationValue, PAnnotationType annotationType, PAnnotationGroup annotationGroup, PSequence seq) {
    // The type, sequence and group are reloaded by id, so only the ids of the passed presentation
    // objects matter.
    AnnotationType type = getAnnotationTypeHome().findById( annotationType.getAnnotationTypeId() );
    Sequence sequence = getSequenceHome().findById( seq.getId() );
    AnnotationGroup group = getAnnotationGroupHome().findById( annotationGroup.getAnnotationGroupId() );

    // The value and a creation-time timestamp go into the new Annotation; the Boolean.FALSE flag
    // is passed to the constructor as given.
    Annotation annotation = new Annotation( annotationValue, Boolean.FALSE, new Timestamp( System.currentTimeMillis() ) );

    // must hook up the many-to-one relationships
    annotation.setAnnotationType( type );
    // Each relationship is set on both the annotation and the parent's collection so the in-memory
    // objects agree with what is written.
    type.getAnnotations().add( annotation );

    annotation.setAnnotationGroup( group );
    group.getAnnotations().add( annotation );

    annotation.setSequence( sequence );
    sequence.getAnnotations().add( annotation );


    // The annotation is persisted first so it has an id, and the three parents are then reattached
    // with their grown collections.
    getAnnotationHome().persist( annotation );
    getAnnotationTypeHome().attachDirty( type );
    getAnnotationGroupHome().attachDirty( group );
    getSequenceHome().attachDirty( sequence );

    // The returned PAnnotation reuses the caller's annotationType object rather than building one
    // from the loaded entity.
    return new PAnnotation( annotation.getAnnotationId(), annotationValue, annotationType, annotation.getLastModified() );
  }

  /**
   * Adds a feature object to a PSequence, requires all information needed to
   * maintain state (DB)
   *
   * @param featureStart
   * @param featureStop
   * @param featureStrand
   * @param featureFrame
   * @param featureSequence
   * @param featureType
   * @param seq
   * @return
   */
  @Override
  public PFeature addSequenceFeature(int featureStart, int featureStop,
          int featureStrand, int featureFrame, String featureSequence, PRegion featureType, PSequence seq) {

    // The region is looked up by the PRegion's tag id, and the sequence by the PSequence id.
    Region type = getFeatureTypeHome().findById( featureType.getTagId() );
    Sequence sequence = getSequenceHome().findById( seq.getId() );

    // each feature is distinguishable by their name
    Feature feature = new Feature( featureType.getName() + "-" + seq.getName() + featureStart + "-" + featureStop, Boolean.valueOf( true ) );
    feature.setRegion( type );
    feature.setSequence( sequence );
    sequence.getFeatures().add( feature ); // feature is associated with it's parent sequence

    // create one location and hookup to feature
    FeatureLocation location = new FeatureLocation( featureStart, featureStop, featureStrand, featureFrame, featureSequence, feature );
    feature.getFeatureLocations().add( location );

    // The feature is persisted before its location, which refers to it, and the region and
    // sequence are reattached afterwards.
    getFeatureHome().persist( feature );
    getFeatureLocationHome().persist( location );

    getFeatureTypeHome().attachDirty( type );
    getSequenceHome().attachDirty( sequence );

    // Only id, name, coordinates, strand, frame, residues, type and timestamp are filled in; the
    // null arguments are left empty in the returned PFeature.
    return new PFeature( feature.getFeatureId(), feature.getName(), null, null, null, featureStart, featureStop, featureStrand, featureFrame, featureSequence, featureType, null, null, feature.getLastModified() );

  }

  @Override
  public PSequence addSequence(String seqName, String sequence, short sequenceOrientation, int readNum, String seqType) {
    // Overload chain: this form passes null qualities, the next passes null file dir, file name
    // and container number, and the forms without readNum pass 0.
    return addSequence( seqName, sequence, sequenceOrientation, null, readNum, seqType );
  }

  @Override
  public PSequence addSequence(String seqName, String sequence, short sequenceOrientation, String qualities, int readNum, String seqType) {
    return addSequence(seqName, sequence, sequenceOrientation, qualities, readNum, seqType, null, null, null);
  }

  @Override
  public PSequence addSequence(String seqName, String sequence, short sequenceOrientation, String qualities, String seqType) {
    return addSequence( seqName, sequence, sequenceOrientation, qualities, 0, seqType );
  }

  @Override
  public PSequence addSequence(String seqName, String sequence, short sequenceOrientation, String seqType) {
    return addSequence( seqName, sequence, sequenceOrientation, 0, seqType );
  }

  @Override
  public PSequence addSequence(String seqName, String sequence, short sequenceOrientation, String qualities, int readNum, String seqType, String fileDir, String fileName, String containerNumber) {
    // persistent version
    Sequence seq = new Sequence( readNum, seqName, sequence, seqType );
    seq.setDirection( sequenceOrientation );
    seq.setQuality( qualities );
    seq.setFileDir( fileDir );
    seq.setFileName( fileName );

    // containerNumber is never written to the entity; it only appears in the returned PSequence.
    getSequenceHome().persist( seq );

    // The PSequence echoes the arguments plus the generated id, last-modified time and the
    // entity's sequence type.
    return new PSequence( seq.getSequenceId(), seqName, sequenceOrientation, readNum, sequence, qualities, fileDir, fileName, containerNumber, seq.getLastModified(), seq.getSequenceType() );
  }

  @Override
  public PSequence addPSequence(PSequence pSeq) {
    // convert to persistent object
    Sequence seq = new Sequence( pSeq.getReadNum(), pSeq.getName(), pSeq.getAccession(), pSeq.getSeq(), pSeq.getQualities(), pSeq.getFileName(), pSeq.getFileDir(), pSeq.getOrientation(), new Timestamp( System.currentTimeMillis() ), null, pSeq.getSeqType().toString(), pSeq.getResult(), pSeq.getGenBankAccession(), pSeq.getGenBankVersion(), pSeq.getGenBankGI(), pSeq.getNote(), pSeq.getSubmittedToInsdcDate(), pSeq.getSubmittedToInsdc(), pSeq.getSeqQualityCheck(), pSeq.getSeqMeth(), null, null, null, null, null, null, null, null, null, null, null );
    // save the sequence first: the tag lookups below flush the session, which must not meet it
    // transient in a tag's collection
    sequenceHome.persist( seq );

    // attach new tags
    String projects = pSeq.getProject();
    // A null or empty project string adds no tags; otherwise the string is split on ", ", the same
    // separator pSequenceFactory joins with, so A, B yields tags A and B. tagManager must have
    // been set.
    if ( projects != null && projects.length() > 0 ) {
      List<String> projectList = new ArrayList<String>( Arrays.asList( projects.split( ", " ) ) );
      for ( String project : projectList ) {
        ProjectTag tag = tagManager.getTagByName( project );
        seq.addTag( tag );
      }
    }

    // add a SeqSource to the sequence
    SeqSource ss = new SeqSource();
    ss.setSequence( seq );

    // save the seqSource
    seqSourceHome.persist( ss );

    // The result is built from the saved entity by the deep factory, so it includes the generated
    // id and the tags just attached.
    return pSequenceFactory( seq );
  }

  @Override
  public List<Sequence> addSequences(List<Sequence> sequences) {
    // Batch save and batch update hand back the same list instance the caller passed in.
    getSequenceHome().persistBatch( sequences );
    return sequences;
  }

  @Override
  public List<Sequence> updateSequences(List<Sequence> sequences) {
    getSequenceHome().updateBatch( sequences );
    return sequences;
  }

  /**
   * Retrieves all annotations associated with a PSequence
   *
   * @param seq
   * @return
   */
  @Override
  public List<PAnnotation> getSequenceAnnotations(PSequence seq) {
    // The list holds one PAnnotation per annotation on the sequence, each carrying a new
    // PAnnotationType copied from the annotation's type.
    Sequence sequence = getSequenceHome().findById( seq.getId() );
    List<PAnnotation> annotations = new ArrayList<PAnnotation>( sequence.getAnnotations().size() );
    for ( Annotation annotation : sequence.getAnnotations() ) {
      PAnnotationType pAnnotationType = new PAnnotationType( annotation.getAnnotationType().getAnnotationTypeId(), annotation.getAnnotationType().getName(), annotation.getAnnotationType().getDescription(), annotation.getAnnotationType().getLastModified() );
      PAnnotation pAnnotation = new PAnnotation( annotation.getAnnotationId(), annotation.getValue(), pAnnotationType, annotation.getLastModified() );
      annotations.add( pAnnotation );
    }
    return annotations;
  }

  /**
   * Retrieves only the id values of Features associated with a PSequence
   *
   * @param seq
   * @return
   */
  @Override
  public List<Integer> getSequenceFeatureIds(PSequence seq) {
    // Projecting only the id avoids loading Feature entities; the restriction matches features
    // whose sequence has the given id, and the cast assumes the id values are Integer.
    Criteria criteria = featureHome.createCriteria();
    criteria.setProjection( Projections.id() );
    criteria.add( Restrictions.eq( "sequence.sequenceId", seq.getId() ) );
    return (List<Integer>) criteria.list();
  }

  /**
   * Retrieves features associated with a PSequence
   *
   * @param seq
   * @return
   */
  @Override
  public List<PFeature> getSequenceFeatures(PSequence seq) {
    // Each Feature can yield several PFeature objects through FeatureManager, so the initial
    // capacity is only a size hint.
    Sequence sequence = getSequenceHome().findById( seq.getId() );
    List<PFeature> features = new ArrayList<PFeature>( sequence.getFeatures().size() );
    for ( Feature feature : sequence.getFeatures() ) {
      List<PFeature> somefeatures = FeatureManager.pFeaturesFactory( feature );
      features.addAll( somefeatures );
    }
    return features;
  }

  /**
   * Updates a sequence
   *
   * @param s
   */
  @Override
  public void updateSequence(Sequence s) {
    // attachDirty reattaches the passed entity and marks its current state for saving.
    getSequenceHome().attachDirty( s );
  }

  @Override
  public Sequence getSequenceById(Integer sequenceId) {
    // The entity is returned as loaded, with no presentation conversion.
    return getSequenceHome().findById( sequenceId );
  }

  @Override
  public PSequence getPSequenceById(Integer sequenceId) {
    // If no sequence is found, pSequenceFactory receives null and returns null.
    Sequence dbSeq = getSequenceHome().findById( sequenceId );
    return pSequenceFactory( dbSeq );
  }

  /**
   *
   * @param pSequence must contain a valid id.
   * @return
   */
  @Override
  public Sequence getSequence(PSequence pSequence) {
    // A null presentation object gives null without touching the database.
    if (pSequence == null) return null;
    return getSequenceHome().findById(pSequence.getId());
  }

  @Override
  public PSequence setSequenceQualities(String qualities, PSequence seq) {
    // Qualities are written to both the stored entity and the caller's PSequence, and that same
    // PSequence instance is returned.
    Sequence s = getSequenceHome().findById( seq.getId() );
    s.setQuality( qualities );
    getSequenceHome().attachDirty( s );
    seq.setQualities( qualities );
    return seq;
  }

  /**
   * Associates a seqObj with a cloneObj
   *
   * @param seq
   * @param clone
   */
  @Override
  public void setSequenceSource(PSequence seq, PClone clone) {

    // get persistent versions
    Clone c = getCloneHome().findById( clone.getCloneId() );
    // Both objects are reloaded by id, then the clone is set on the sequence and the sequence is
    // added to the clone's collection before both are reattached.
    Sequence s = getSequenceHome().findById( seq.getId() );


    // set the sequence source
    s.setClone( c );
    c.getSequences().add( s );
    getSequenceHome().attachDirty( s );
    getCloneHome().attachDirty( c );

  }

  @Override
  public PSequence getSequenceByName(String name) {
    // Query by example with only the name set; the first match is converted, and null is returned
    // when nothing matches.
    Sequence dbSeq = new Sequence();
    dbSeq.setName( name );
    PSequence pSeq = null;
    if ( getSequenceHome().findByExample( dbSeq ).size() > 0 ) {
      dbSeq = getSequenceHome().findByExample( dbSeq ).get( 0 );
      // This short constructor fills only id, name, direction, read number, residues, qualities
      // and type, unlike the factories.
      pSeq = new PSequence( dbSeq.getSequenceId(), dbSeq.getName(), dbSeq.getDirection(), dbSeq.getReadNum(), dbSeq.getSeq(), dbSeq.getQuality(), dbSeq.getSequenceType() );
    }
    return pSeq;
  }

  @Override
  public List<PSequence> getPSequencesByNameWithWildcards(String name) {
    LOGGER.debug( "Getting sequences for SeqCode : " + name );
    // The name is wrapped in % on both sides, so it matches anywhere in the stored name; abc
    // matches xabcy.
    Criteria c = sequenceHome.createCriteria().add( Restrictions.like( "name", "%" + name + "%" ) );
    List<PSequence> seqs = new ArrayList<PSequence>(  );
    for (Object eachSeq : c.list()) {
      PSequence s = pSequenceFactory((Sequence) eachSeq);
      seqs.add( s );
    }
    return seqs;
  }

  @Override
  public PSequence getPSequencesByFileNameAndPath(String fileName, String filePath) {
    LOGGER.debug( "Getting sequences for FileName : " + fileName );
    // Both file name and directory must match exactly; with one or several matches the first row
    // is converted, with none the result is null.
    Criteria c = sequenceHome.createCriteria().add( Restrictions.eq( "fileName", fileName ) ).add( Restrictions.eq( "fileDir", filePath ) );
    if (c.list().size() == 1) {
      return pSequenceFactory((Sequence) c.list().get( 0 ));
    } else if ( c.list().size() > 1 ) {
      LOGGER.debug( "found more that one file with the same name" );
      return pSequenceFactory((Sequence) c.list().get( 0 ));
    } else {
      return null;
    }
  }

  @Override
  public PSequence getShallowPSequenceById(int sequenceId) {
    // Uses the shallow factory, so nested PCR reaction, batch and primer carry only their ids.
    return pSequenceShallowFactory( getSequenceHome().findById( sequenceId ), true );
  }

  /**
   * Retrieve full sequence objects from their file name (Fast because the select
   * is done with an IN clause rather than using Hibernate dynamic loading).
   * @param names a list of file names to use to retrieve sequences
   * @return a list of sequence objects
   */
  @Override
  public List<Sequence> getSequencesByFileName(List<String> names) {
    // Names are queried in chunks of at most 100000 so each IN clause stays bounded; see
    // splitListIntoGroups for the chunk math.
    List<List<String>> groupOfLists = splitListIntoGroups(names, 100000);
    List<Sequence> sequences = new ArrayList<Sequence>();
    for (List<String> sublist : groupOfLists) {
      Criteria criteria = getSequenceHome().createCriteria();
      criteria.add(Restrictions.in("fileName", sublist));
      // Every sequence whose file name is in the chunk is added, so a file name shared by several
      // sequences returns all of them.
      for (Object s : criteria.list()) {
        Sequence sequence = ((Sequence) s);
        if (sequence != null) sequences.add(sequence);
      }
    }
    return sequences;
  }

  /**
   * Retrieve full sequence objects from their unique name (Fast because the select
   * is done with an IN clause rather than using Hibernate dynamic loading).
   * @param names a list of names to use to retrieve sequences
   * @return a list of sequence objects
   */
  @Override
  public List<Sequence> getSequencesByNames(List<String> names) {
    // Same chunked IN lookup as the file-name version, matching the name column instead.
    List<List<String>> groupOfLists = splitListIntoGroups(names, 100000);
    List<Sequence> sequences = new ArrayList<Sequence>();
    for (List<String> sublist : groupOfLists) {
      Criteria criteria = getSequenceHome().createCriteria();
      criteria.add(Restrictions.in("name", sublist));
      for (Object s : criteria.list()) {
        Sequence sequence = ((Sequence) s);
        if (sequence != null) sequences.add(sequence);
      }
    }
    return sequences;
  }

  /**
   * Removes a sequence together with its annotations, features and tag associations
   *
   * @param seq
   */
  @Override
  public void removeSequence(PSequence seq) {
    // Dependent rows are deleted before the sequence itself: annotations, then each feature's
    // locations before the feature they point to.
    Sequence s = getSequenceHome().findById( seq.getId() );

    // delete features/annotations
    for ( Annotation ann : s.getAnnotations() ) {
      getAnnotationHome().delete( ann );
    }

    for ( Feature feat : s.getFeatures() ) {

      for ( FeatureLocation loc : feat.getFeatureLocations() ) {
        getFeatureLocationHome().delete( loc );
      }

      getFeatureHome().delete( feat );
    }

    // delete associations with tags
    for ( ProjectTag tag : s.getTags() ) {
      s.removeTag( tag );
    }

    // the SeqSource that addPSequence made shares the sequence's id
    SeqSource ss = seqSourceHome.findById( s.getSequenceId() );
    // A sequence saved by another path may have no SeqSource, so the delete is skipped when the
    // lookup finds none.
    if ( ss != null ) {
      seqSourceHome.delete( ss );
    }

    // attach updated version since we've delete associated objects
    // and physically delete the sequence object
    getSequenceHome().attachDirty( s );
    // The sequence is reattached with its emptied associations and only then deleted.
    getSequenceHome().delete( s );

  }

  @Override
  public void removeSequenceFeature(PFeature pFeature) {
    // Locations are deleted before the feature they refer to.
    Feature f = getFeatureHome().findById( pFeature.getId() );

    for ( FeatureLocation fl : f.getFeatureLocations() ) {
      getFeatureLocationHome().delete( fl );
    }

    getFeatureHome().delete( f );
  }

  /**
   * Conversion methods
   */
  protected static PSequence pSequenceFactory(Sequence dbSeq) {
    // Default conversion resolves the container number as well.
    return pSequenceFactory( dbSeq, true );
  }

  protected static PSequence pSequenceFactory(Sequence dbSeq, boolean initContainerNumber) {
    // Null input gives null, so callers can pass an unchecked findById result.
    if ( dbSeq == null ) {
      return null;
    }
    String containerNumber = null;
    // The container number is read only when requested and the sequence has a location; otherwise
    // it stays null.
    if ( initContainerNumber & dbSeq.getLocation() != null ) { // sometimes it is not necessary;
      containerNumber = dbSeq.getLocation().getContainer().getContainerNumber();
    }
    // Nested PCR reaction, batch and sequencing primer are converted in full by their own
    // managers' static factories.
    PPcrReaction pcrReaction = PcrReactionManager.pPcrReactionFactory( dbSeq.getPcrReaction() );
    PSeqBatch seqBatch = SeqBatchManager.pSeqBatchFactory( dbSeq.getSeqBatch() );
    PPcrPrimer seqPrimer = PcrPrimerManager.pPcrPrimerFactory( dbSeq.getSequencingPrimer() );

    // Forward and reverse PCR primer names are passed to the PSequence as empty strings.
    String pcrPrimerForwardName = "";
    String pcrPrimerReverseName = "";
    if ( dbSeq.getPcrReaction() != null ) {
    }
    // Tag names are joined with ", " and no trailing separator; tags A and B give A, B, and no
    // tags give an empty string.
    String projectTags = "";
    Set<ProjectTag> tags = dbSeq.getTags();
    Iterator<ProjectTag> tagIterator = tags.iterator();
    while (tagIterator.hasNext()) {
      if (!projectTags.equals( "" )) {
        projectTags += ", ";
      }
      ProjectTag tag = tagIterator.next();
      projectTags += tag.getName();
    }
      PSequence pSequence = new PSequence( dbSeq.getSequenceId(), dbSeq.getName(),
              dbSeq.getDirection(), dbSeq.getReadNum(), dbSeq.getSeq(), dbSeq.getQuality(), dbSeq.getResult(),
              dbSeq.getGenBankAccession(),
              dbSeq.getGenBankVersion(),
              dbSeq.getGenBankGI(),
              dbSeq.getNote(),
              dbSeq.getSubmittedToInsdcDate(),
              dbSeq.getSubmittedToInsdc(),
              dbSeq.getSeqMeth(),
              dbSeq.getSeqQualityCheck(),
              dbSeq.getFileDir(), dbSeq.getFileName(), containerNumber,
              pcrPrimerForwardName, pcrPrimerReverseName, pcrReaction,
              seqBatch, seqPrimer, projectTags, dbSeq.getSequenceType(),
              dbSeq.getCreationDate(), dbSeq.getLastModified() );
      // No constructor takes the accession; without it an update of this copy blanks it.
      pSequence.setAccession( dbSeq.getAccession() );
      return pSequence;
   }

  /**
   * Same as the deep factory, except that the PCR reaction, sequencing batch
   * and sequencing primer only carry their ids.
   */
  protected static PSequence pSequenceShallowFactory(Sequence dbSeq, boolean initContainerNumber) {
    // Null input gives null, the same as the deep factory.
    if ( dbSeq == null ) {
      return null;
    }
    String containerNumber = null;
    if ( initContainerNumber & dbSeq.getLocation() != null ) {
      containerNumber = dbSeq.getLocation().getContainer().getContainerNumber();
    }
    // Each nested object is built empty with only its id set, and stays null when the entity has
    // no such link.
    PPcrReaction pcrReaction = null;
    PSeqBatch seqBatch = null;
    PPcrPrimer seqPrimer = null;
    if ( dbSeq.getPcrReaction() != null ) {
      pcrReaction = new PPcrReaction();
      pcrReaction.setId( dbSeq.getPcrReaction().getPcrReactionId() );
    }
    if ( dbSeq.getSeqBatch() != null ) {
      seqBatch = new PSeqBatch();
      seqBatch.setId( dbSeq.getSeqBatch().getSeqBatchId() );
    }
    if ( dbSeq.getSequencingPrimer() != null ) {
      seqPrimer = new PPcrPrimer();
      seqPrimer.setId( dbSeq.getSequencingPrimer().getPcrPrimerId() );
    }
    String pcrPrimerForwardName = "";
    String pcrPrimerReverseName = "";
    if ( dbSeq.getPcrReaction() != null ) {
    }
    // Tags are joined exactly as in the deep factory, so the project string round-trips through
    // addPSequence and updateSequence.
    String projectTag ="";
    Set<ProjectTag> tags = dbSeq.getTags();
    Iterator<ProjectTag> tagIterator = tags.iterator();
    while (tagIterator.hasNext()) {
      if (!projectTag.equals( "" ))
        projectTag += ", ";
      ProjectTag tag = tagIterator.next();
      projectTag += tag.getName();
    }
      PSequence psequence = new PSequence( dbSeq.getSequenceId(), dbSeq.getName(),
              dbSeq.getDirection(), dbSeq.getReadNum(), dbSeq.getSeq(), dbSeq.getQuality(), dbSeq.getResult(),
              dbSeq.getGenBankAccession(),
              dbSeq.getGenBankVersion(),
              dbSeq.getGenBankGI(),
              dbSeq.getNote(),
              dbSeq.getSubmittedToInsdcDate(),
              dbSeq.getSubmittedToInsdc(),
              dbSeq.getSeqMeth(),
              dbSeq.getSeqQualityCheck(),
              dbSeq.getFileDir(), dbSeq.getFileName(), containerNumber,
              pcrPrimerForwardName, pcrPrimerReverseName, pcrReaction,
              seqBatch, seqPrimer,projectTag, dbSeq.getSequenceType(),
              dbSeq.getCreationDate(), dbSeq.getLastModified() );
      psequence.setAccession( dbSeq.getAccession() );
      return psequence;
    }

  public void setSequenceHome(EntityHome<Sequence> sequenceHome) {
    this.sequenceHome = sequenceHome;
  }

  public EntityHome<Sequence> getSequenceHome() {
    return sequenceHome;
  }

  public void setCloneHome(EntityHome<Clone> cloneHome) {
    this.cloneHome = cloneHome;
  }

  public EntityHome<Clone> getCloneHome() {
    return cloneHome;
  }

  public void setFeatureTypeHome(EntityHome<Region> featureTypeHome) {
    this.featureTypeHome = featureTypeHome;
  }

  public EntityHome<Region> getFeatureTypeHome() {
    return featureTypeHome;
  }

  public void setFeatureHome(EntityHome<Feature> featureHome) {
    this.featureHome = featureHome;
  }

  public EntityHome<Feature> getFeatureHome() {
    return featureHome;
  }

  public void setFeatureLocationHome(EntityHome<FeatureLocation> featureLocationHome) {
    this.featureLocationHome = featureLocationHome;
  }

  public EntityHome<FeatureLocation> getFeatureLocationHome() {
    return featureLocationHome;
  }

  public void setAnnotationGroupHome(EntityHome<AnnotationGroup> annotationGroupHome) {
    this.annotationGroupHome = annotationGroupHome;
  }

  public EntityHome<AnnotationGroup> getAnnotationGroupHome() {
    return annotationGroupHome;
  }

  public void setAnnotationHome(EntityHome<Annotation> annotationHome) {
    this.annotationHome = annotationHome;
  }

  public EntityHome<Annotation> getAnnotationHome() {
    return annotationHome;
  }

  public void setAnnotationTypeHome(EntityHome<AnnotationType> annotationTypeHome) {
    this.annotationTypeHome = annotationTypeHome;
  }

  public EntityHome<AnnotationType> getAnnotationTypeHome() {
    return annotationTypeHome;
  }

  @Override
  public void updateSequence(PSequence updatedSeq) {
    // Every copied field is overwritten with the PSequence value, null included; only the sequence
    // type is left untouched when the PSequence has none.
    Sequence seq = sequenceHome.findById( updatedSeq.getId() );
    seq.setName( updatedSeq.getName() );
    seq.setDirection( updatedSeq.getOrientation() );
    seq.setQuality( updatedSeq.getQualities() );
    seq.setReadNum( updatedSeq.getReadNum() );
    seq.setSeq( updatedSeq.getSeq() );
    seq.setAccession( updatedSeq.getAccession() );
    seq.setFileName( updatedSeq.getFileName() );
    seq.setFileDir( updatedSeq.getFileDir() );
    if (updatedSeq.getSeqType() != null) {
      seq.setSeqType( updatedSeq.getSeqType().toString() );
    }
    
    seq.setSubmittedToInsdcDate( updatedSeq.getSubmittedToInsdcDate() );
    seq.setSubmittedToInsdc( updatedSeq.getSubmittedToInsdc() );
    seq.setResult( updatedSeq.getResult() );
    seq.setGenBankAccession( updatedSeq.getGenBankAccession() );
    seq.setGenBankVersion( updatedSeq.getGenBankVersion() );
    seq.setGenBankGI( updatedSeq.getGenBankGI() );
    seq.setNote( updatedSeq.getNote() );
    seq.setSeqMeth( updatedSeq.getSeqMeth() );
    seq.setSeqQualityCheck( updatedSeq.getSeqQualityCheck() );
    // Tags named in the project string are only added; a tag already on the sequence but missing
    // from the string stays attached.
    String projects = updatedSeq.getProject();
    if (projects != null && projects.length() > 0) {
      List<String> projectList = new ArrayList<String>( Arrays.asList( projects.split(", ") ) );
      for (String project : projectList) {
        ProjectTag tag = tagManager.getTagByName(project);
        seq.addTag(tag);
      }
    }
    sequenceHome.attachDirty( seq );

  }

  @Override
  public void updateSequence(PSequence updatedSeq, SeqBatch seqBatch, PcrPrimer seqPrimer, PcrReaction pcrReaction) {
    // Same field copy as the single-argument update, and the batch, sequencing primer and PCR
    // reaction passed in replace the current links, so null arguments clear them.
    Sequence seq = sequenceHome.findById( updatedSeq.getId() );
    seq.setName( updatedSeq.getName() );
    seq.setDirection( updatedSeq.getOrientation() );
    seq.setQuality( updatedSeq.getQualities() );
    seq.setReadNum( updatedSeq.getReadNum() );
    seq.setSeq( updatedSeq.getSeq() );
    seq.setAccession( updatedSeq.getAccession() );
    seq.setFileName( updatedSeq.getFileName() );
    seq.setFileDir( updatedSeq.getFileDir() );
    if (updatedSeq.getSeqType() != null) {
      seq.setSeqType( updatedSeq.getSeqType().toString() );
    }

    seq.setSubmittedToInsdcDate( updatedSeq.getSubmittedToInsdcDate() );
    seq.setSubmittedToInsdc( updatedSeq.getSubmittedToInsdc() );
    seq.setResult( updatedSeq.getResult() );
    seq.setGenBankAccession( updatedSeq.getGenBankAccession() );
    seq.setGenBankVersion( updatedSeq.getGenBankVersion() );
    seq.setGenBankGI( updatedSeq.getGenBankGI() );
    seq.setNote( updatedSeq.getNote() );
    seq.setSeqMeth( updatedSeq.getSeqMeth() );
    seq.setSeqBatch( seqBatch );
    seq.setSequencingPrimer( seqPrimer );
    seq.setPcrReaction(pcrReaction);
    // Project tags are handled as in the other update: split on ", ", resolved through tagManager
    // and added.
    String projects = updatedSeq.getProject();
    if (projects != null && projects.length() > 0) {
      List<String> projectList = new ArrayList<String>( Arrays.asList( projects.split(", ") ) );
      for (String project : projectList) {
        ProjectTag tag = tagManager.getTagByName(project);
        seq.addTag(tag);
      }
    }
    sequenceHome.attachDirty( seq );

  }

  @Override
  protected Class getBaseClass() {
    // Names Sequence as the entity class this manager works on for the inherited base.
    return Sequence.class;
  }

  /**
   * Checks whether any of the filters are on Sequence
   * 
   * @param filters
   * @return 
   */
  private boolean hasFilterBySequenceField(List<FilterUnit> filters) {
    for (FilterUnit filter: filters) {
      if ( filter instanceof FilterGroup) {
        return hasFilterBySequenceField(((FilterGroup) filter).getFilterUnits());
      } else if ( filter instanceof FilterRow) {
        String filtering = ((FilterRow) filter).getFilter();
        if (filtering.startsWith( "sequence." )) return true;
      }
    }     
    return false;
  }

  @Override
  public void updateSequenceFromImporter(PSequence updatedSeq, PcrReaction pcrReaction, SeqBatch seqBatch)  {
    // Only the note, PCR reaction and batch change; every other field of the stored sequence is
    // kept.
    Sequence seq = sequenceHome.findById(updatedSeq.getId());
    seq.setNote(updatedSeq.getNote());
    seq.setPcrReaction(pcrReaction);
    seq.setSeqBatch(seqBatch);
    sequenceHome.attachDirty(seq);
  }

  private List<List<String>> splitListIntoGroups(List<String> list, int groupSize) {
    // Returns sublist views over the input; for 250000 names and a group size of 100000 the number
    // of groups is ceil(2.5) = 3, covering 0 to 100000, 100000 to 200000 and 200000 to 250000.
    List<List<String>> groupOfLists = new ArrayList<List<String>>();
    int size = list.size();
    // A list no larger than one group is returned whole as the single group, without copying.
    if (size <= groupSize) {
      groupOfLists.add(list);
      return groupOfLists;
    } else {
      int numberOfGroups = (int)Math.ceil((double)size/groupSize);
      for (int i = 0; i < numberOfGroups; i++) {
        int fromIndex = i*groupSize;
        int toIndex = fromIndex + (groupSize);
        // The last group is cut off at the list size so subList never reads past the end.
        if (toIndex >= size) toIndex = size;
        List<String> sublist = list.subList(fromIndex, toIndex);
        groupOfLists.add(sublist);
      }
    }
    return groupOfLists;
  }

  @Override
  public HashSet<String> getSequenceFilePaths(String rootDirectory) {
    ProjectionList projections = Projections.projectionList();
    projections.add(Projections.property("fileDir"));
    projections.add(Projections.property("fileName"));
    // Selects only directory and file name for sequences whose directory starts with
    // rootDirectory, avoiding loading whole entities.
    Criteria criteria = sequenceHome.createCriteria().add(Restrictions.like("fileDir", rootDirectory+"%")).setProjection(projections);
    HashSet<String> filePaths = new HashSet<String>();
    for (Object result : criteria.list()) {
      // A slash is added when the directory lacks one; /data/run1 and a.ab1 give /data/run1/a.ab1,
      // and the set drops repeated paths.
      String fileDir = ((Object[]) result)[0].toString().endsWith("/") ? ((Object[]) result)[0].toString() : ((Object[]) result)[0].toString() + "/";
      filePaths.add(fileDir + ((Object[]) result)[1].toString());
    }
    return filePaths;
  }
}
