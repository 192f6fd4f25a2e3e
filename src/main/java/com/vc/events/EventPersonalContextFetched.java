/*
 * Carries a FromLocalDB flag as a public mutable field.
 */
package com.vc.events;

public class EventPersonalContextFetched
{
    public boolean FromLocalDB;

    public EventPersonalContextFetched(boolean fromLocalDB)
    {
        FromLocalDB = fromLocalDB;
    }
}
