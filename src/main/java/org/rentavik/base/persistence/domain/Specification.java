package org.rentavik.base.persistence.domain;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

/**
 * Contract for building a criteria WHERE clause for entity type T, so callers can compose filters
 * without writing JPQL; the repository passes the root, query and builder in.
 */
public interface Specification<T> {

    /**
     * Creates a WHERE clause for a query of the referenced entity in form of a {@link Predicate} for the given
     * {@link Root} and {@link CriteriaQuery}.
     *
     * @param root the query root
     * @param query the criteria query
     * @param cb the criteria builder
     * @return a {@link Predicate}
     */
    Predicate toPredicate(Root<T> root, CriteriaQuery<?> query, CriteriaBuilder cb);
}
