/*
 * Receives WhatsApp numbers on two POST routes and forwards each to the ChatbotService method with
 * the same numeric suffix in its name. Neither route returns anything to the caller.
 */
package com.lanravio.webapi.controllers;

import com.lanravio.webapi.services.ChatbotService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/taliyo")
@CrossOrigin(origins ="*")
public class ChatbotController {

    @Autowired
    private ChatbotService chatbotService;

    /**
     * As a void handler it answers with an empty 200 unless the service throws. The caller cannot
     * see what the check decided.
     */
    @PostMapping("/Chatbot/VerifierNumWhatsapp8152")
    public void VerifierNumWhatsapp8152(@RequestParam("numero") String numero)
    {
        chatbotService.VerifierNumWhatsapp8152(numero);
    }

    @PostMapping("/Chatbot/VerifierNumWhatsapp1134")
    public void VerifierNumWhatsapp1134(@RequestParam("numero") String numero)
    {
        chatbotService.VerifierNumWhatsapp1134(numero);
    }
}
