/*
 * Maps each repository call onto the EntityManager, building Criteria queries for class,
 * Specification and Sort lookups and passing JPQL strings through as written. Single-result
 * lookups go through first, which caps the query at one row. Paged lookups go through page, which
 * sets offset and limit and pairs the rows with a total from a separate count query. Overloads
 * without a lock mode use LockModeType.NONE, and Iterable overloads call the single-entity form
 * once per element, in iteration order.
 */
package org.rentavik.base.persistence.repository;

import java.io.Serializable;
import java.util.*;

import javax.persistence.*;
import javax.persistence.criteria.*;

import org.rentavik.base.persistence.domain.*;

/** JpaRepository over an EntityManager; the caller begins and commits the transaction. */
public class JpaRepositoryImpl implements JpaRepository {

    private final EntityManager em;

    public JpaRepositoryImpl(EntityManager em) {
        this.em = em;
    }

    public <T> T persist(T entity) {
        em.persist(entity);
        // JPA persist makes the given instance itself managed, so that same instance is returned
        // rather than a copy.
        return entity;
    }

    public <T> List<T> persist(Iterable<T> entities) {
        List<T> list = new ArrayList<>();
        entities.forEach(entity -> list.add(persist(entity)));
        return list;
    }

    public <T> T merge(T entity) {
        // JPA merge copies state onto a managed instance and returns it; the argument stays
        // detached, so callers must use the returned entity.
        return em.merge(entity);
    }

    public <T> List<T> merge(Iterable<T> entities) {
        List<T> list = new ArrayList<>();
        entities.forEach(entity -> list.add(merge(entity)));
        return list;
    }

    public <T, D extends Serializable> T findOne(Class<T> persistentClass, D id) {
        return findOne(persistentClass, id, LockModeType.NONE);
    }

    public <T, D extends Serializable> T findOne(Class<T> persistentClass, D id, LockModeType lockModeType) {
        return em.find(persistentClass, id, lockModeType);
    }

    public <T> T findOne(Specification<T> specification, Class<T> persistentClass, LockModeType lockModeType) {
        // No Sort is passed, so if several rows match, which one comes back depends on the
        // database's row order.
        return first(query(persistentClass, specification, null).setLockMode(lockModeType));
    }

    public <T> T findOne(Specification<T> specification, Class<T> persistentClass) {
        return findOne(specification, persistentClass, LockModeType.NONE);
    }

    public <T> T findOne(String jpql, Class<T> persistentClass, LockModeType lockModeType) {
        return first(em.createQuery(jpql, persistentClass).setLockMode(lockModeType));
    }

    public <T> T findOne(String jpql, Class<T> persistentClass) {
        return findOne(jpql, persistentClass, LockModeType.NONE);
    }

    public <T, D extends Serializable> boolean exist(Class<T> persistentClass, D id) {
        return findOne(persistentClass, id) != null;
    }

    public <T> List<T> findAll(Class<T> persistentClass) {
        return findAll(persistentClass, null, null, LockModeType.NONE);
    }

    public <T> Page<T> findAll(Class<T> persistentClass, Pageable pageable) {
        return findAll(persistentClass, null, null, pageable);
    }

    public <T> List<T> findAll(Class<T> persistentClass, Sort sort) {
        return findAll(persistentClass, null, sort, LockModeType.NONE);
    }

    public <T> List<T> findAll(Class<T> persistentClass, Specification<T> specification) {
        return findAll(persistentClass, specification, null, LockModeType.NONE);
    }

    public <T> Page<T> findAll(Class<T> persistentClass, Specification<T> specification, Pageable pageable) {
        return findAll(persistentClass, specification, null, pageable);
    }

    public <T> List<T> findAll(Class<T> persistentClass, Specification<T> specification, Sort sort) {
        return findAll(persistentClass, specification, sort, LockModeType.NONE);
    }

    public <T> Page<T> findAll(Class<T> persistentClass, Specification<T> specification, Sort sort, Pageable pageable) {
        // The total comes from a count with the same Specification but no Sort or paging, so it
        // counts every matching row, not just this page.
        return page(query(persistentClass, specification, sort), pageable, count(persistentClass, specification));
    }

    public <T> List<T> findAll(Class<T> persistentClass, Specification<T> specification, Sort sort, LockModeType lockModeType) {
        return query(persistentClass, specification, sort).setLockMode(lockModeType).getResultList();
    }

    public <T, D extends Serializable> List<T> findAll(Class<T> persistentClass, Iterable<D> ids, boolean returnNullForNotExist) {
        List<T> list = new ArrayList<>();
        for (D id : ids) {
            T entity = findOne(persistentClass, id);
            // With returnNullForNotExist, each missing id adds a null, so position i matches the
            // i-th id; without it, missing ids are dropped and later positions shift.
            if (entity != null || returnNullForNotExist) {
                list.add(entity);
            }
        }
        return list;
    }

    public <T> List<T> findAll(Class<T> persistentClass, String jpql) {
        return em.createQuery(jpql, persistentClass).getResultList();
    }

    public <T> Page<T> findAll(Class<T> persistentClass, String jpql, Pageable pageable) {
        // Takes the text after the first word from, up to any order by clause, to count the same
        // rows; for "from Item order by name" that is " Item ", giving "select count(*) from Item
        // ". The string must contain the word from, or the [1] index fails.
        String from = jpql.split("(?i)\\bfrom\\b", 2)[1].split("(?i)\\border\\s+by\\b")[0];
        return page(em.createQuery(jpql, persistentClass), pageable, count("select count(*) from" + from));
    }

    public <T> long count(Class<T> persistentClass) {
        return count(persistentClass, null);
    }

    public <T> long count(Class<T> persistentClass, Specification<T> specification) {
        CriteriaBuilder cb = em.getCriteriaBuilder();
        CriteriaQuery<Long> query = cb.createQuery(Long.class);
        query.select(cb.count(where(query, query.from(persistentClass), specification)));
        return em.createQuery(query).getSingleResult();
    }

    public long count(String jpql) {
        return em.createQuery(jpql, Long.class).getSingleResult();
    }

    public <T, D extends Serializable> void delete(Class<T> persistentClass, D id) {
        em.remove(em.getReference(persistentClass, id));
    }

    public <T> void delete(T entity) {
        // JPA remove accepts only managed instances, so a detached entity is merged first and the
        // managed copy is removed.
        em.remove(em.contains(entity) ? entity : em.merge(entity));
    }

    public <T> void delete(Iterable<T> entities) {
        entities.forEach(this::delete);
    }

    public <T> void deleteAll(Class<T> persistentClass) {
        delete(findAll(persistentClass));
    }

    public <T> void uniqueValidate(T entity) {
        throw new UnsupportedOperationException();
    }

    private <T> TypedQuery<T> query(Class<T> persistentClass, Specification<T> specification, Sort sort) {
        CriteriaBuilder cb = em.getCriteriaBuilder();
        CriteriaQuery<T> query = cb.createQuery(persistentClass);
        Root<T> root = where(query, query.from(persistentClass), specification);
        if (sort != null) {
            query.orderBy(Arrays.stream(sort.properties())
                    .map(property -> sort.ascending() ? cb.asc(root.get(property)) : cb.desc(root.get(property))).toList());
        }
        return em.createQuery(query);
    }

    private <T> Root<T> where(CriteriaQuery<?> query, Root<T> root, Specification<T> specification) {
        // A null Specification, or one returning a null predicate, leaves the query without a
        // where clause, so it matches all rows. The root is returned so callers can build the
        // query in one expression.
        Predicate predicate = specification == null ? null : specification.toPredicate(root, query, em.getCriteriaBuilder());
        if (predicate != null) {
            query.where(predicate);
        }
        return root;
    }

    private <T> T first(TypedQuery<T> query) {
        // Capping at one row avoids fetching every match, and an empty result gives null instead
        // of an exception.
        List<T> list = query.setMaxResults(1).getResultList();
        return list.isEmpty() ? null : list.get(0);
    }

    private <T> Page<T> page(TypedQuery<T> query, Pageable pageable, long total) {
        // Offset is page times size: page 1 with size 2 skips 2 rows and takes at most 2.
        return new Page<>(query.setFirstResult(pageable.page() * pageable.size()).setMaxResults(pageable.size()).getResultList(), total);
    }
}
