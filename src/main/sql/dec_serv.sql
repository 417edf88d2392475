-- Schema dec_serv (MariaDB): erorile declaratiilor, scrise de biblioteca dec prin
-- {? = call dec_serv.insert_error(?, ?)} si {call dec_serv.roll_back}

CREATE DATABASE IF NOT EXISTS dec_serv;
USE dec_serv;

CREATE TABLE IF NOT EXISTS erori
(
   id     INT AUTO_INCREMENT PRIMARY KEY,
   antet  VARCHAR(100),  -- nivel, tip, regula sau atribut (ex. ECcif)
   text   TEXT
);

DELIMITER //

-- memoreaza o eroare; NULL inseamna succes
CREATE OR REPLACE FUNCTION insert_error(p_antet VARCHAR(100), p_text TEXT)
   RETURNS VARCHAR(1000)
   MODIFIES SQL DATA
BEGIN
   INSERT INTO erori (antet, text) VALUES (p_antet, p_text);
   RETURN NULL;
END//

-- anuleaza tranzactia curenta
CREATE OR REPLACE PROCEDURE roll_back()
BEGIN
   ROLLBACK;
END//

DELIMITER ;
