package ca.gc.aafc.seqdb.service;

import ca.gc.aafc.seqdb.entities.ContainerType;
import ca.gc.aafc.seqdb.interfaces.ContainerTypeManagementI;
import ca.gc.aafc.seqdb.presentation.PContainerType;

import org.hibernate.SessionFactory;

/**
 * Converts container types (plates, boxes) into presentation objects.
 */
public class ContainerTypeManager extends SequenceDBManager implements ContainerTypeManagementI {

    /**
     * Constructs a ContainerTypeManager and sets the session.
     */
    public ContainerTypeManager() {
        this(true);
    }

    /**
     * Constructs a ContainerTypeManager.
     *
     * @param init
     *      if true initializes session
     */
    public ContainerTypeManager(boolean init) {
        if (init) {
            // With init false there is no factory until setSessionFactory is called.
            setSessionFactory(createOrGetTestSessionFactory());
        }
    }

    @Override
    public void setSessionFactory(SessionFactory sessionFactory) {
        // This sets the factory directly. This manager keeps no home object to rebuild.
        this.fact = sessionFactory;
    }

    /**
     * Transforms a container type into a presentation object.
     *
     * @param containerType the container type, may be null
     * @return the presentation object, or null for a null container type
     */
    public static PContainerType pContainerTypeFactory(ContainerType containerType) {
        if (containerType == null) {
            return null;
        }
        // The group is converted by GroupManager.groupFactory, which gives null for a null group.
        // The id is not a constructor argument, so it is set afterwards.
        PContainerType pContainerType = new PContainerType(containerType.getName(),
                containerType.getBaseType(), containerType.getNumberOfWells(),
                containerType.getNumberOfColumns(), containerType.getNumberOfRows(),
                GroupManager.groupFactory(containerType.getGroup()),
                containerType.getLastModified());
        pContainerType.setId(containerType.getContainerTypeId());
        return pContainerType;
    }

    @Override
    protected Class<ContainerType> getBaseClass() {
        return ContainerType.class;
    }
}
