/*
 * Declares the schema id and class used for path agent serialization.
 */
package com.quavezo.robotic.agent.move;

import pka.io.Schema;

final class PathAgentSchema extends Schema {
    
    PathAgentSchema(Class schemaType) {
        super(255521800, schemaType);
    }
    
}
