package oms.com.base.server.service.logback;

import lombok.Data;

/**
 * Text body of a webhook message: Feishu reads text, WeChat work reads content.
 */
@Data
public class TextMessage {
    private String text;

    private String content;
}
