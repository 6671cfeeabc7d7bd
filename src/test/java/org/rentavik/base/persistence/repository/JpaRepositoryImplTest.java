/*
 * Runs one test against an in-memory H2 database whose table Hibernate creates from Item, calling
 * persist, sorted and paged findAll, counting and deleteAll in sequence on the same data.
 */
package org.rentavik.base.persistence.repository;

import static org.junit.Assert.*;

import java.util.*;

import javax.persistence.*;

import org.hibernate.cfg.Configuration;
import org.junit.Test;
import org.rentavik.base.persistence.domain.*;

public class JpaRepositoryImplTest {

    @Entity(name = "Item")
    public static class Item {
        @Id
        @GeneratedValue
        Long id;
        String name;

        Item() {
        }

        Item(String name) {
            this.name = name;
        }
    }

    @Test
    public void runsEachKindOfCall() {
        EntityManager em = new Configuration().addAnnotatedClass(Item.class).setProperty("hibernate.connection.url", "jdbc:h2:mem:")
                .setProperty("hibernate.hbm2ddl.auto", "create").buildSessionFactory().createEntityManager();
        em.getTransaction().begin();
        JpaRepository repository = new JpaRepositoryImpl(em);
        repository.persist(List.of(new Item("b"), new Item("c"), new Item("a")));
        // Descending by name puts c first.
        assertEquals("c", repository.findAll(Item.class, new Sort(false, "name")).get(0).name);
        Page<Item> page = repository.findAll(Item.class, "from Item order by name", new Pageable(1, 2));
        // Rows sorted by name are a, b, c; page 1 of size 2 starts at offset 2 and holds only c,
        // so the string is c, then size 1, then total 3.
        assertEquals("c13", page.content().get(0).name + page.content().size() + page.total());
        assertEquals(1, repository.count(Item.class, (root, query, cb) -> cb.equal(root.get("name"), "a")));
        repository.deleteAll(Item.class);
        assertEquals(0, repository.count("select count(*) from Item"));
    }
}
