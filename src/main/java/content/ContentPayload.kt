/*
 * Holds the wrapped ContentInfo that ContentBuilder.build returns.
 */
package content

import compat.ContentInfoWrapper

class ContentPayload(val wrapper: ContentInfoWrapper)
