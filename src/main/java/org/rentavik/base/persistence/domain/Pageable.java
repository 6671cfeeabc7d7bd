package org.rentavik.base.persistence.domain;

/** A page number counted from 0, and the page size. */
public record Pageable(int page, int size) {
}
