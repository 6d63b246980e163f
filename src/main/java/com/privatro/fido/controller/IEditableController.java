package com.privatro.fido.controller;

/**
 * Interface that provide operations for controller.
 * 
 * @param <X>
 *            Kind of object that has to be managed
 */
public interface IEditableController<X> {

    /**
     * Add an object to object list.
     * 
     * @param elem
     *            element to add
     */
    void add(X elem);

    /**
     * Edit an object to object list.
     * 
     * @param elem
     *            element to edit
     */
    void edit(X elem);

    /**
     * Delete object from list and persist it in local storage.
     * 
     * @param elem
     *            element to delete
     */
    void delete(X elem);
}
