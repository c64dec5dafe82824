/*
 * Stores support tickets and emails them to support. AjouterTicket strips HTML and emojis from the
 * subject and description and saves the ticket as unsent. Every hour, AlerterSupport sends all
 * unsent tickets in one mail and then flags them as sent.
 */
package com.lanravio.webapi.services;

import com.lanravio.webapi.LesDTOs.MonsupportDTO;
import com.lanravio.webapi.entities.Monsupport;
import com.lanravio.webapi.mapstruct.MonsupportMapper;
import com.lanravio.webapi.repositories.MonsupportRepository;

import java.io.UnsupportedEncodingException;
import java.util.List;

import javax.mail.MessagingException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class MonsupportService {
    @Autowired
    private MonsupportRepository monsupportRepository;
    @Autowired
    private MonsupportMapper monsupportMapper;
    @Autowired
    private MailService mailService;
    @Autowired
    private EmojiUtilsService emojiUtilsService;
    /**
     * Runs at second 10 of minute 1 of every hour in the server's time zone. Tickets are flagged
     * only after SendAlerteSupport returns, so if sending throws they stay unsent and are picked
     * up on the next run.
     */
    @Transactional
    @Scheduled(cron = "10 1 * * * *")
    public void AlerterSupport() throws MessagingException, UnsupportedEncodingException {
        List<Monsupport> monsupportList = monsupportRepository.findByEstenvoyer(false);
        if(!monsupportList.isEmpty()){
            mailService.SendAlerteSupport(monsupportList);
            for(Monsupport monsupport:monsupportList){
                monsupport.setEstenvoyer(true);
            }
            monsupportRepository.saveAll(monsupportList);
        }
    }
    /**
     * HTML tags are removed before emojis for both fields, so text hidden inside tags is gone
     * before emoji filtering. The ticket then waits with estenvoyer false for the hourly alert.
     */
    public String AjouterTicket(MonsupportDTO monsupportDTO) {
        Monsupport monsupport = monsupportMapper.MonsupportDTOToMonSupport(monsupportDTO);
        monsupport.setObjet(emojiUtilsService.removeHtmlTags(monsupport.getObjet()));
        monsupport.setObjet(emojiUtilsService.removeEmojis(monsupport.getObjet()));
        monsupport.setDescription(emojiUtilsService.removeHtmlTags(monsupport.getDescription()));
        monsupport.setDescription(emojiUtilsService.removeEmojis(monsupport.getDescription()));
        monsupport.setEstenvoyer(false);
        monsupportRepository.save(monsupport);
        return "ticket added";
    }
}
