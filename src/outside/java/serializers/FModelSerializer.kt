/*
 * Abstract kotlinx.serialization serializer for JModel; subclasses implement descriptor, serialize
 * and deserialize.
 */
package serializers

import kotlinx.serialization.KSerializer
import models.JModel

abstract class FModelSerializer : KSerializer<JModel>
