/*
 * Indexes the JPA metamodel's entity types once, at construction, in a map keyed both by entity
 * name and by Java class simple name, then answers lookups and builds Hibernate Criteria from
 * those keys. Entity names coming from callers are first normalised by a fixed alias table and
 * first-letter capitalisation. Criteria are created on the current session of the Hibernate
 * SessionFactory unwrapped from the EntityManagerFactory, so a session must be bound when they are
 * requested.
 */
package ca.gc.aafc.seqdb.entities;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.persistence.EntityManagerFactory;
import javax.persistence.metamodel.EntityType;

import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.internal.CriteriaImpl;

public class EntityMetaData {

    EntityManagerFactory entityManagerFactory;
    Map<String, EntityType<?>> entityMap;

    public EntityMetaData(EntityManagerFactory entityManagerFactory) {
        this.entityManagerFactory = entityManagerFactory;
        loadEntities();
    }

    private void loadEntities() {
        // Built only here, so entity types registered later are not picked up; when an entity name
        // and a simple class name collide, the entry put last wins.
        entityMap = new HashMap<String, EntityType<?>>();

        Set<EntityType<?>> entityTypes = this.entityManagerFactory.getMetamodel().getEntities();

        for (EntityType<?> entityType : entityTypes) {
            entityMap.put(entityType.getName(), entityType);
            if (entityType.getJavaType() != null) {
                entityMap.put(entityType.getJavaType().getSimpleName(), entityType);
            }
        }
    }

    public EntityType<?> getEntityByTableName(String tableName) {
        // Looks the string up in the same name map, so it must match an entity name or a simple
        // class name.
        return entityMap.get(tableName);
    }

    public EntityType<?> getEntityByEntityName(String entityName) {

        if (entityName.equals("stateProvince")) {
            entityName = "province";
        } else if (entityName.equals("borrower")) {
            entityName = "people";
        } else if (entityName.equals("initiatedBy")) {
            entityName = "people";
        } else if (entityName.equals("taxonId")) {
            entityName = "taxa";
        } else if (entityName.equals("otherMorph")) {
            entityName = "taxonomy";
        } else if (entityName.equals("kit")) {
            entityName = Product.class.getSimpleName().toLowerCase();
        }
        // Example: stateProvince becomes province and then Province, and kit becomes the
        // lowercased Product class name and then Product. A null name throws NullPointerException
        // and an empty one throws StringIndexOutOfBoundsException.
        entityName = entityName.substring(0, 1).toUpperCase() + entityName.substring(1);

        return entityMap.get(entityName);
    }

    public EntityType<?> getEntityByClassName(String className) {
        return entityMap.get(className);
    }

    public EntityType<?> getEntityByCriteria(Criteria criteria) {
        // The cast only succeeds for Hibernate's own Criteria implementation.
        CriteriaImpl criteriaImpl = (CriteriaImpl) criteria;
        return getEntityByClassName(criteriaImpl.getEntityOrClassName());
    }

    public Criteria createCriteriaFromEntityName(String en) {

        EntityType<?> cmd = getEntityByEntityName(en);

        if (cmd != null) {
            cmd.getName();
            return this.entityManagerFactory.unwrap(SessionFactory.class)
              .getCurrentSession().createCriteria(cmd.getJavaType());
        } else {
            // Null means the name matched no entity; callers must check for it.
            return null;
        }
    }

    public Criteria createCriteriaFromClassName(String classname) {

        EntityType<?> cmd = getEntityByClassName(classname);

        if (cmd != null) {
            cmd.getName();
            return this.entityManagerFactory.unwrap(SessionFactory.class)
              .getCurrentSession().createCriteria(cmd.getJavaType());
        } else {
            return null;
        }
    }
}
