/*
 * Declares location operations for wells in a container, addressed by an Integer column and a
 * String row. Locations can be found by container and coordinates, checked for occupancy,
 * described by their contents as a String, added, updated, removed or deleted. The next open
 * location in a container can also be requested. Some methods work on the Location and Container
 * entities and others on presentation objects.
 */
package ca.gc.aafc.seqdb.interfaces;

import ca.gc.aafc.seqdb.entities.Container;
import ca.gc.aafc.seqdb.entities.Location;
import ca.gc.aafc.seqdb.presentation.PContainer;
import ca.gc.aafc.seqdb.presentation.PLocation;
import org.hibernate.HibernateException;

import java.sql.Timestamp;

/**
 * Service operations of LocationManager.
 */
public interface LocationManagementI {

  PLocation getPLocationByID(Integer id);

  Location getLocation(PLocation pLocation);

  /**
   * Declares Hibernate's unchecked HibernateException so callers can see that the lookup may fail
   * with it.
   */
  PLocation getLocationByExample(PContainer container, Integer wellColumn, String wellRow) throws HibernateException;

  boolean isLocationOccupied(PLocation pLocation);

  String getContents(PLocation location);

  void removeLocation(PLocation pLocation);

  void deleteLocation(PLocation pLocation);

  PLocation addLocation(Integer wellColumn, String wellRow, Timestamp dateMoved, PContainer container);

  /**
   * addLocation(PLocation) returns the Location entity, while addPLocation returns the
   * presentation object.
   */
  Location addLocation(PLocation pLocation);

  PLocation addPLocation(PLocation pLocation);

  Location updateLocation(PLocation pLocation);

  void addLocationToContainer(Location location, Container container);

  boolean hasValidCoordinates(Location location);

  PLocation getNextOpenLocation(PContainer container);
}
