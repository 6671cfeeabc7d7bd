/*
 * Declares a repository contract for JPA entities: persisting and merging single entities or
 * batches, loading by id, by Specification or by JPQL string (some overloads with a LockModeType),
 * listing with optional Sort and Pageable, counting, deleting, and uniqueValidate. The entity type
 * is passed as a Class argument or inferred from the entity, so one contract covers every mapped
 * class. Specification supplies the WHERE predicate built against the query root.
 */
package org.rentavik.base.persistence.repository;

import java.io.Serializable;
import java.util.List;

import javax.persistence.LockModeType;

import org.rentavik.base.persistence.domain.Page;
import org.rentavik.base.persistence.domain.Pageable;
import org.rentavik.base.persistence.domain.Sort;
import org.rentavik.base.persistence.domain.Specification;

/**
 * Type parameters sit on each method rather than on the interface, so a single instance serves all
 * entity types instead of one repository per entity.
 */
public interface JpaRepository {

    <T> T persist(T entity);

    <T> List<T> persist(Iterable<T> entities);

    <T> T merge(T entity);

    <T> List<T> merge(Iterable<T> entities);

    <T, D extends Serializable> T findOne(Class<T> persistentClass, D id);

    <T, D extends Serializable> T findOne(Class<T> persistentClass, D id, LockModeType lockModeType);

    <T> T findOne(Specification<T> specification, Class<T> persistentClass, LockModeType lockModeType);

    <T> T findOne(Specification<T> specification, Class<T> persistentClass);

    <T> T findOne(String jpql, Class<T> persistentClass, LockModeType lockModeType);

    <T> T findOne(String jpql, Class<T> persistentClass);

    <T, D extends Serializable> boolean exist(Class<T> persistentClass, D id);

    <T> List<T> findAll(Class<T> persistentClass);

    <T> Page<T> findAll(Class<T> persistentClass, Pageable pageable);

    <T> List<T> findAll(Class<T> persistentClass, Sort sort);

    <T> List<T> findAll(Class<T> persistentClass, Specification<T> specification);

    <T> Page<T> findAll(Class<T> persistentClass, Specification<T> specification, Pageable pageable);

    <T> List<T> findAll(Class<T> persistentClass, Specification<T> specification, Sort sort);

    <T> Page<T> findAll(Class<T> persistentClass, Specification<T> specification, Sort sort, Pageable pageable);

    <T> List<T> findAll(Class<T> persistentClass, Specification<T> specification, Sort sort, LockModeType lockModeType);

    <T, D extends Serializable> List<T> findAll(Class<T> persistentClass, Iterable<D> ids, boolean returnNullForNotExist);

    <T> List<T> findAll(Class<T> persistentClass, String jpql);

    <T> Page<T> findAll(Class<T> persistentClass, String jpql, Pageable pageable);

    <T> long count(Class<T> persistentClass);

    <T> long count(Class<T> persistentClass, Specification<T> specification);

    /**
     * Unlike the other count overloads, this one takes no entity class, so the JPQL string alone
     * has to identify what is counted.
     */
    long count(String jpql);

    <T, D extends Serializable> void delete(Class<T> persistentClass, D id);

    <T> void delete(T entity);

    <T> void delete(Iterable<T> entities);

    <T> void deleteAll(Class<T> persistentClass);

    <T> void uniqueValidate(T entity);
}
