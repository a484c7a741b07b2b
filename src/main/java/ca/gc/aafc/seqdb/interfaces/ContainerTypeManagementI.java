package ca.gc.aafc.seqdb.interfaces;

/**
 * Service operations of ContainerTypeManager.
 */
public interface ContainerTypeManagementI {
}
