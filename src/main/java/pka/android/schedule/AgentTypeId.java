/*
 * A Schema tied to a given class under a fixed identifier, which EventAgent's static initializer
 * creates; its create() always throws UnsupportedOperationException, so it never builds instances.
 */
package pka.android.schedule;

import pka.io.Schema;

final class AgentTypeId extends Schema
{
    AgentTypeId(Class c){ super(0x0F25B45A, c); }
    @Override
    public Object create(){ throw new UnsupportedOperationException(); }
}
