/*
 * Declares creation, name lookup and removal for two parallel families, annotation types and
 * annotation groups, each added with a name and a description.
 */
package ca.gc.aafc.seqdb.interfaces;

import ca.gc.aafc.seqdb.presentation.PAnnotationGroup;
import ca.gc.aafc.seqdb.presentation.PAnnotationType;

/**
 * Service operations of AnnotationManager.
 */
public interface AnnotationManagementI {

  PAnnotationType addAnnotationType(String annotationName, String annotationDescription);

  PAnnotationType getAnnotationTypeByName(String annotationTypeName);

  PAnnotationGroup addAnnotationGroup(String annotationGroupName, String annotationGroupDescription);

  PAnnotationGroup getAnnotationGroupByName(String annotationGroupName);

  /**
   * Removal takes a presentation object, such as one returned by add or by the name lookup.
   */
  void removeAnnotationGroup(PAnnotationGroup annotationGroup);

  void removeAnnotationType(PAnnotationType annotationType);
}
