// Stand-in for Mojang's Codec: decodes a gson JSON element for real (encoding is not needed); a bad value throws.
package com.mojang.serialization;

import java.util.Optional;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

@FunctionalInterface
public interface Codec<A> {
    Codec<Float> FLOAT = json -> {
        if (json.isJsonPrimitive() && json.getAsJsonPrimitive().isNumber()) {
            return json.getAsFloat();
        }
        throw new JsonParseException("Not a number: " + json);
    };
    Codec<String> STRING = json -> {
        if (json.isJsonPrimitive() && json.getAsJsonPrimitive().isString()) {
            return json.getAsString();
        }
        throw new JsonParseException("Not a string: " + json);
    };

    A decode(JsonElement json);

    default MapCodec<A> fieldOf(String name) {
        return json -> {
            if (!json.has(name)) {
                throw new JsonParseException("No key " + name + " in " + json);
            }
            return decode(json.get(name));
        };
    }

    /** An absent field is empty; a present one must decode. */
    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return json -> json.has(name) ? Optional.of(decode(json.get(name))) : Optional.empty();
    }
}
