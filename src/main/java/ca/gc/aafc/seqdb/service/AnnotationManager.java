package ca.gc.aafc.seqdb.service;

import ca.gc.aafc.seqdb.entities.Annotation;
import ca.gc.aafc.seqdb.entities.AnnotationGroup;
import ca.gc.aafc.seqdb.entities.AnnotationType;
import ca.gc.aafc.seqdb.entities.EntityHome;
import ca.gc.aafc.seqdb.interfaces.AnnotationManagementI;
import ca.gc.aafc.seqdb.presentation.PAnnotationGroup;
import ca.gc.aafc.seqdb.presentation.PAnnotationType;

import org.hibernate.SessionFactory;

/**
 * Manages interactions for annotation types and annotation
 * groups via hibernate.
 */
public class AnnotationManager extends SequenceDBManager implements AnnotationManagementI{

	private EntityHome<AnnotationType> annotationTypeHome;
	private EntityHome<AnnotationGroup> annotationGroupHome;

	/**
	 * Constructs an AnnotationManager with default 
	 * parameters - this will
	 * create the Hibernate SessionFactory used by the Manager.
	 */
	public AnnotationManager(){
		this(true);
	}

	/**
	 * Constructs an AnnotationManager with the option of
	 * not creating its initial
	 * Hibernate SessionFactory.
	 * @param init if true, the Manager is initialised 
	 * properly with an associated SessionFactory
	 * 				if false, the Manager is not initialised 
	 * until a separate setSessionFactory
	 * 				call is made to provide the Manager with a 
	 * Hibernate SessionFactory.
	 */
	public AnnotationManager(boolean init){
		// With init false, both Homes stay null until setSessionFactory is called.
		if(init)
		{
			init();
		}
	}

	/**
	 * Creates the Home objects used to interact with Hibernate and
	 * binds them to the current session factory.
	 */
	private void createHomeObjects()
	{
			annotationTypeHome = new EntityHome<AnnotationType>(new AnnotationType());
			annotationGroupHome = new EntityHome<AnnotationGroup>(new AnnotationGroup());

			annotationTypeHome.setSessionFactory(fact);
			annotationGroupHome.setSessionFactory(fact);
	}

	/**
	 * Initialises the manager with the session factory obtained from
	 * createOrGetTestSessionFactory().
	 */
	private void init()
	{
		setSessionFactory(createOrGetTestSessionFactory());
	}

	/**
	 * Sets the hibernate sessionFactory used 
	 * for DB interaction and creates the
	 * Home objects with which the AnnotationManager will interact with Hibernate
	 */
	@Override
	public void setSessionFactory(SessionFactory sessionFactory)
	{
		fact = sessionFactory;
		// Each Home binds to fact when it is created, so fact must be assigned first. Every call
		// replaces both Homes, including ones set through the setters.
		createHomeObjects();
	}

  	/**
   	* Add an Annotation Type to database.
   	* @param annotationName name of the annotation Type
   	* @param annotationDescription decription of the use of the annotation Type
   	* @return the persistent AnnotationType object
   	*/
	@Override
 	public PAnnotationType addAnnotationType(String annotationName, String annotationDescription)
  	{
    	AnnotationType type = new AnnotationType(annotationName);
    	type.setDescription(annotationDescription);

    	getAnnotationTypeHome().persist(type);

    	// The id is read from type after persist, which assigns it. Name and description come from
    	// the arguments rather than the stored row.
    	return new PAnnotationType(type.getAnnotationTypeId(),
        		annotationName, annotationDescription, type.getLastModified());
 	}

	@Override
  	public PAnnotationType getAnnotationTypeByName(String annotationTypeName){
    	// This stays null when no type has the given name.
    	PAnnotationType pType = null;

		AnnotationType type = new AnnotationType();
		type.setName(annotationTypeName);

		if(getAnnotationTypeHome().findByExample(type).size() > 0)
		{
		    // The example query runs a second time here. Only the first match is used when several
		    // types share the name.
		    type = getAnnotationTypeHome().findByExample(type).get(0);
		    pType = new PAnnotationType(type.getAnnotationTypeId(), type.getName(), type.getDescription(), type.getLastModified());
		}

   		return pType;
  	}

	@Override
  	public PAnnotationGroup addAnnotationGroup(String annotationGroupName, String annotationGroupDescription){
    	AnnotationGroup group = new AnnotationGroup(annotationGroupName);
    	group.setDescription(annotationGroupDescription);

    	getAnnotationGroupHome().persist(group);

    	return new PAnnotationGroup(group.getAnnotationGroupId(),
        	annotationGroupName, annotationGroupDescription, group.getLastModified());
  	}

	@Override
  	public PAnnotationGroup getAnnotationGroupByName(String annotationGroupName){
    	PAnnotationGroup pGroup = null;

		AnnotationGroup group = new AnnotationGroup();
		group.setName(annotationGroupName);

		if(getAnnotationGroupHome().findByExample(group).size() > 0)
		{
		    // The query runs a second time here, and only the first matching group is used.
		    group = getAnnotationGroupHome().findByExample(group).get(0);
		    pGroup = new PAnnotationGroup(group.getAnnotationGroupId(), group.getName(), group.getDescription(), group.getLastModified());
		}

    	return pGroup;
  	}

	@Override
	public void removeAnnotationGroup(PAnnotationGroup annotationGroup){
		// annotationGroup must not be null, and its id must name an existing group.
		AnnotationGroup g = getAnnotationGroupHome().findById(annotationGroup.getAnnotationGroupId());
		getAnnotationGroupHome().delete(g);
	}

	@Override
	public void removeAnnotationType(PAnnotationType annotationType){
		// annotationType must not be null, and its id must name an existing type.
		AnnotationType a = getAnnotationTypeHome().findById(annotationType.getAnnotationTypeId());
		getAnnotationTypeHome().delete(a);
	}

	public void setAnnotationTypeHome(EntityHome<AnnotationType> annotationTypeHome){
		this.annotationTypeHome = annotationTypeHome;
	}

	public EntityHome<AnnotationType> getAnnotationTypeHome(){
		return annotationTypeHome;
	}

	public void setAnnotationGroupHome(EntityHome<AnnotationGroup> annotationGroupHome){
		this.annotationGroupHome = annotationGroupHome;
	}

	public EntityHome<AnnotationGroup> getAnnotationGroupHome(){
		return annotationGroupHome;
	}

	@Override
	protected Class getBaseClass(){
		return Annotation.class;
	}
}
